/*
 * Lists income records, each row showing the fare, a payment icon and name, start and end times,
 * and an order-type label of 扬召 or 电召. Rows are inflated or reused through data binding and filled
 * by bindIncome. bindIncome maps the numeric PayMethod through getPayIcon and getPayMethodName,
 * and maps OrderType to an icon and label. Tapping a row opens OrderDetailActivity with the order
 * number and start time, using the context saved at construction.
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
import com.alnevex.renttaxidriver.api.response.IncomeListResponse;
import com.alnevex.renttaxidriver.databinding.ItemIncomeDetailBinding;
import com.alnevex.renttaxidriver.ui.OrderDetailActivity;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.MathUtil;

/**
 * 功能介绍：司机流水列表 适配器
 */

public class DetailIncomeAdapter extends BaseGciAdapter<IncomeListResponse.IncomeInfo, Object> {

    /**
     * Saved by every constructor through init, so onIncomeClick can start the detail screen
     * without a view.
     */
    private Context context;

    /**
     * Each constructor hands the host view to the base adapter and then stores the context.
     */
    public DetailIncomeAdapter(ListView listView, Context context) {
        super(listView, context);
        init(context);
    }

    public DetailIncomeAdapter(PullToRefreshListView pullToRefreshListView, Context context) {
        super(pullToRefreshListView, context);
        init(context);
    }

    public DetailIncomeAdapter(GridView absListView, Context context) {
        super(absListView, context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Context context, IncomeListResponse.IncomeInfo item) {
        return getIncomeView(position, convertView, parent, context, item);
    }

    @Override
    protected void onItemClick(IncomeListResponse.IncomeInfo item, int position, View view) {
        onIncomeClick(item, position, view);
    }

    @Override
    public boolean isItemMatch(IncomeListResponse.IncomeInfo item, Object object) {
        return isIncomeSelectable(item, object);
    }

    /**
     * 点击Item的回调
     */
    @SuppressWarnings("unused")
    protected void onIncomeClick(IncomeListResponse.IncomeInfo item, int position, View view) {
        // The detail screen receives the order number and start time, started from the stored
        // context rather than the tapped view's.
        OrderDetailActivity.startWithModule(context, 16, item.OrderNumber, item.StartTime, 1);
    }

    /**
     * 判断某条Item是否可选择
     */
    @SuppressWarnings("unused")
    public boolean isIncomeSelectable(IncomeListResponse.IncomeInfo item, Object object) {
        return false;
    }


    public View getIncomeView(int position, View convertView, ViewGroup parent, Context context, IncomeListResponse.IncomeInfo item) {
        ItemIncomeDetailBinding binding;

        // With no recycled row a new binding is inflated; otherwise the recycled view's binding is
        // refilled.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_income_detail, null, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }

        bindIncome(binding, item, position);

        return binding.getRoot();
    }

    private void bindIncome(ItemIncomeDetailBinding binding, IncomeListResponse.IncomeInfo item, int position) {

        // The fare gets a yuan sign and a space before the number formatted by MathUtil.
        String amount = "¥ " + MathUtil.formatNumber(item.OrderAmount);
        binding.tvItemFare.setText(amount);

        binding.tvItemTitle.setText(getPayIcon(item.PayMethod));

        binding.tvPayMethod.setText(getPayMethodName(item.PayMethod));

        // Both times drop their seconds and switch the date's dashes to slashes.
        String startTime = AppTool.convertDateFormat(item.StartTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
        binding.tvItemStartTime.setText(startTime);

        String endTime = AppTool.convertDateFormat(item.EndTime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
        binding.tvItemEndTime.setText(endTime);

        // OrderType 2 shows the hand icon and 扬召. Any other value, such as 0 or 1, shows the call
        // icon and 电召. Both branches clear the call-time text, so a recycled row keeps none.
        if (item.OrderType == 2) {
            binding.tvItemType.setText(R.string.iconfont_hand);
            binding.tvItemSubtitle.setText("扬召");
            binding.tvItemCallTime.setText("");
        } else {
            binding.tvItemType.setText(R.string.iconfont_call);
            binding.tvItemSubtitle.setText("电召");
            binding.tvItemCallTime.setText("");
        }
    }

    private int getPayIcon(int payMethod) {

        // Code 0 maps to the cash icon, and 2, 3, 5 and 9 to their own icons. Any other code, such
        // as 1, 6 or 7, gets iconfont_pay_quick.
        return payMethod == 0 ? R.string.iconfont_pay_cash :
                payMethod == 2 ? R.string.iconfont_pay_ali :
                        payMethod == 3 ? R.string.iconfont_pay_wechat :
                                payMethod == 5 ? R.string.iconfont_pay_yct :
                                        payMethod == 9 ? R.string.iconfont_pay_free : R.string.iconfont_pay_quick;
    }


    private String getPayMethodName(int payMethod) {
        // Codes 0 to 3 and 5 to 7 have names. Any other value, such as 4 or 9, falls through to
        // 免单.
        return payMethod == 0 ? "现金" :
                payMethod == 1 ? "银联" :
                        payMethod == 2 ? "支付宝" :
                                payMethod == 3 ? "微信" :
                                        payMethod == 5 ? "羊城通"
                                                :
                                                payMethod == 6 ? "6脱机闪付" :
                                                        payMethod == 7 ?
                                                                "7联机闪付" :
                                                                "免单";
    }
}
