/*
 * Shows a flat list of bill transactions as a vertical timeline, with one row per transaction
 * showing its time and amount. Rows are inflated or reused through data binding, filled by
 * bindBill, and then styled by their place in the list. The first row gets a larger dot and no top
 * line, the last row gets no bottom line, and every style hides the status label. Tapping a row
 * opens OrderDetailActivity for that transaction, and selection matching always returns false.
 */
package com.alnevex.renttaxidriver.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevex.nutil.DensityUtil;
import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.response.BillListResponse;
import com.alnevex.renttaxidriver.databinding.ItemBillBinding;
import com.alnevex.renttaxidriver.ui.OrderDetailActivity;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.MathUtil;

/**
 * 功能介绍：账单明细 适配器
 */
public class BillAdapter extends BaseGciAdapter<BillListResponse.BillInfo, Object> {
    /**
     * The three constructors let the adapter back a ListView, a pull-to-refresh list or a
     * GridView.
     */
    public BillAdapter(ListView listView, Context context) {
        super(listView, context);
    }

    public BillAdapter(PullToRefreshListView pullToRefreshListView, Context context) {
        super(pullToRefreshListView, context);
    }

    public BillAdapter(GridView absListView, Context context) {
        super(absListView, context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Context context, BillListResponse.BillInfo item) {
        return getBillView(position, convertView, parent, context, item);
    }

    @Override
    protected void onItemClick(BillListResponse.BillInfo item, int position, View view) {
        // The base adapter's tap hook is forwarded to onBillClick, which opens the detail screen.
        onBillClick(item, position, view);
    }

    @Override
    public boolean isItemMatch(BillListResponse.BillInfo item, Object object) {
        return isBillSelectable(item, object);
    }

    private View getBillView(int position, View convertView, ViewGroup parent, Context context, BillListResponse.BillInfo item) {
        ItemBillBinding binding;

        // With no recycled row a new binding is inflated; otherwise the binding attached to the
        // recycled view is reused.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_bill, null, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }

        bindBill(context, binding, item, position);

        return binding.getRoot();
    }

    /**
     * 点击Item的回调
     */
    @SuppressWarnings("unused")
    protected void onBillClick(BillListResponse.BillInfo item, int position, View view) {
        // The detail screen is opened with the transaction's id and time, using the tapped view's
        // context.
        OrderDetailActivity.startWithModule(view.getContext(), 16, item.TransactionID, item.TransactionDatetime, 2);
    }

    /**
     * 判断某条Item是否可选择
     */
    @SuppressWarnings("unused")
    public boolean isBillSelectable(BillListResponse.BillInfo item, Object object) {
        return false;
    }

    private void bindBill(Context context, ItemBillBinding binding, BillListResponse.BillInfo item, int position) {

        // Seconds are dropped and the date's dashes become slashes for display.
        String date = AppTool.convertDateFormat(item.TransactionDatetime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
        binding.tvTime.setText(date);

        // The money label gets a yuan sign and a space before the number formatted by MathUtil.
        String amount = "¥ " + MathUtil.formatNumber(item.TransactionAmount);
        binding.tvMoney.setText(amount);

        // With 2 rows, position 0 takes the first style and 1 the last, and no row is middle. With
        // 1 row, only the first style runs.
        if (position == 0) {
            applyFirstStyle(context, binding);
        } else if (position == getCount() - 1) {
            applyLastStyle(context, binding);
        } else {
            applyMiddleStyle(context, binding);
        }
    }

    /**
     * First row: hidden top line and a 12dp dot. The bottom line shows only if at least one more
     * row follows.
     */
    private void applyFirstStyle(Context context, ItemBillBinding binding) {

        binding.lineUp.setVisibility(View.INVISIBLE);

        // The cast requires pointMiddle to sit inside a LinearLayout in the item layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.pointMiddle.getLayoutParams();
        params.width = DensityUtil.dip2px(context, 12);
        params.height = DensityUtil.dip2px(context, 12);
        binding.pointMiddle.setLayoutParams(params);

        binding.lineDown.setVisibility(getCount() == 1 ? View.INVISIBLE : View.VISIBLE);

        // Every style hides the status label, so a recycled row never shows it whatever its
        // earlier position.
        binding.tvItemStatus.setVisibility(View.GONE);
    }

    /**
     * Middle rows show both lines around an 8dp dot. All parts are set again because rows are
     * recycled across positions.
     */
    private void applyMiddleStyle(Context context, ItemBillBinding binding) {

        binding.lineUp.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.pointMiddle.getLayoutParams();
        params.width = DensityUtil.dip2px(context, 8);
        params.height = DensityUtil.dip2px(context, 8);
        binding.pointMiddle.setLayoutParams(params);

        binding.lineDown.setVisibility(View.VISIBLE);

        binding.tvItemStatus.setVisibility(View.GONE);
    }

    /**
     * Last row: top line shown, 8dp dot, and bottom line hidden to close the timeline.
     */
    private void applyLastStyle(Context context, ItemBillBinding binding) {

        binding.lineUp.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.pointMiddle.getLayoutParams();
        params.width = DensityUtil.dip2px(context, 8);
        params.height = DensityUtil.dip2px(context, 8);
        binding.pointMiddle.setLayoutParams(params);

        binding.lineDown.setVisibility(View.INVISIBLE);

        binding.tvItemStatus.setVisibility(View.GONE);
    }

}
