/*
 * Lists plain string entries in a recycled list whose rows show a date label only on every fourth
 * row. Each row is inflated or reused through data binding and then has its date label shown or
 * hidden by its position. Taps and selection matching are forwarded to overridable hooks that do
 * nothing and return false.
 */
package com.alnevex.renttaxidriver.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.databinding.ItemBillNoticeBinding;

/**
 * 功能介绍：待出账日期 适配器
 */
public class BIllNoticeAdapter extends BaseGciAdapter<String, Object> {
    /**
     * The constructors pass the host view to the base adapter unchanged.
     */
    public BIllNoticeAdapter(ListView listView, Context context) {
        super(listView, context);
    }

    public BIllNoticeAdapter(PullToRefreshListView pullToRefreshListView, Context context) {
        super(pullToRefreshListView, context);
    }

    public BIllNoticeAdapter(GridView absListView, Context context) {
        super(absListView, context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Context context, String item) {
        return getNoticeView(position, convertView, parent, context, item);
    }

    @Override
    protected void onItemClick(String item, int position, View view) {
        onNoticeClick(item, position, view);
    }

    @Override
    public boolean isItemMatch(String item, Object object) {
        return isNoticeSelectable(item, object);
    }

    private View getNoticeView(int position, View convertView, ViewGroup parent, Context context, String item) {
        ItemBillNoticeBinding binding;

        // With no recycled row a new binding is inflated; otherwise the recycled view's existing
        // binding is fetched.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_bill_notice, null, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }

        bindNotice(binding, item);

        updateDivider(binding, position);

        return binding.getRoot();
    }


    /**
     * 每4项显示一次日期
     */
    private void updateDivider(ItemBillNoticeBinding binding, int position) {
        // Positions 0, 4, 8 and so on show the date. Position 5 gives 5 % 4 = 1 and hides it. Both
        // branches set visibility because a recycled row may arrive in either state.
        if (position % 4 == 0) {
            binding.tvDate.setVisibility(View.VISIBLE);
        } else {
            binding.tvDate.setVisibility(View.GONE);
        }
    }


    private void bindNotice(ItemBillNoticeBinding binding, String item) {

    }

    /**
     * 点击Item的回调
     */
    @SuppressWarnings("unused")
    protected void onNoticeClick(String item, int position, View view) {
    }

    /**
     * 判断某条Item是否可选择
     */
    @SuppressWarnings("unused")
    public boolean isNoticeSelectable(String item, Object object) {
        return false;
    }
}
