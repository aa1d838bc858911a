/*
 * Lists dispatched orders. Each row shows either a status badge with call and navigation buttons
 * or, otherwise, the fare with its payment method. bindCall picks the row mode from the order
 * status and pay method, fills in the time and endpoints, and wires three tap targets to an
 * OnItemClickListener registered through setOnItemClickListener. setPayMode switches the two view
 * groups in one place, and getPayIcon turns a pay method code into an icon-font string resource.
 * The base adapter's tap and match hooks go to methods that do nothing and return false.
 */
package com.alnevex.renttaxidriver.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.nutil.control.pulluprefash.PullToRefreshListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.response.DutyCallInfoResponse;
import com.alnevex.renttaxidriver.databinding.ItemCallBinding;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.MathUtil;

/**
 * 功能介绍：电召订单 适配器
 */
public class CallOrderAdapter extends BaseGciAdapter<DutyCallInfoResponse.DutyCallDetail, Object> {

    /**
     * Receiver for the row's three tap targets. It may stay null, and then taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Only ListView and pull-to-refresh hosts are supported by this adapter's constructors.
     */
    public CallOrderAdapter(ListView listView, Context context) {
        super(listView, context);
    }

    public CallOrderAdapter(PullToRefreshListView pullToRefreshListView, Context context) {
        super(pullToRefreshListView, context);
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Context context, DutyCallInfoResponse.DutyCallDetail item) {
        return getCallView(position, convertView, parent, context, item);
    }

    /**
     * The base tap hook goes to the empty onCallClick. Row taps that matter are handled by the
     * lnyItemRoot listener in bindCall.
     */
    @Override
    protected void onItemClick(DutyCallInfoResponse.DutyCallDetail item, int position, View view) {
        onCallClick(item, position, view);
    }

    @Override
    public boolean isItemMatch(DutyCallInfoResponse.DutyCallDetail item, Object object) {
        return isCallSelectable(item, object);
    }

    private View getCallView(int position, View convertView, ViewGroup parent, Context context, DutyCallInfoResponse.DutyCallDetail item) {
        ItemCallBinding binding;

        // With no recycled row a new binding is inflated; otherwise the recycled view's binding is
        // fetched and refilled.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_call, null, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }

        bindCall(binding, position, item);

        return binding.getRoot();
    }

    /**
     * 点击Item的回调
     */
    @SuppressWarnings("unused")
    protected void onCallClick(DutyCallInfoResponse.DutyCallDetail item, int position, View view) {

    }

    /**
     * 判断某条Item是否可选择
     */
    @SuppressWarnings("unused")
    public boolean isCallSelectable(DutyCallInfoResponse.DutyCallDetail item, Object object) {
        return false;
    }

    private void bindCall(ItemCallBinding binding, int position, final DutyCallInfoResponse.DutyCallDetail item) {

        // Status strings are checked before the pay method, so an order that is 未开始 or 进行中 shows
        // its badge even when it has a pay method. Calling equals on the literal keeps a null
        // OrderStatus from throwing.
        if ("未开始".equals(item.OrderStatus)) {
            setPayMode(binding, false);
            binding.tvItemStatus.setText("未开始");
            binding.tvItemStatus.setBackgroundResource(R.drawable.selector_item_call_preview);

        } else if ("进行中".equals(item.OrderStatus)) {
            setPayMode(binding, false);
            binding.tvItemStatus.setText("进行中");
            binding.tvItemStatus.setBackgroundResource(R.drawable.selector_item_call_ing);

        } else if (item.PayMethod == -1) {
            setPayMode(binding, false);
            binding.tvItemStatus.setText("待支付");
            binding.tvItemStatus.setBackgroundResource(R.drawable.selector_item_call_unpay);

        } else {

            // Every remaining case shows the payment view: the fare, the name from
            // item.getPayMethod(), and the icon from getPayIcon.
            setPayMode(binding, true);

            String amount = "¥ " + MathUtil.formatNumber(item.Amount);
            binding.tvItemFare.setText(amount);

            binding.tvPayMethod.setText(item.getPayMethod());

            binding.tvItemTitle.setText(getPayIcon(item.PayMethod));
        }

        // Time and both endpoints are set in every mode. The time keeps its dashes and drops the
        // seconds.
        String time = AppTool.convertDateFormat(item.OrderTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
        binding.tvItemTime.setText(time);
        binding.tvItemOrigin.setText(item.StartPointName);
        binding.tvItemDest.setText(item.EndPointName);

        // Listeners are set on every bind so each captures the row's current item. The null check
        // runs at tap time, so a listener registered after binding still receives taps.
        binding.lnyItemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onOrderClick(item);
                }
            }
        });
        binding.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onCallClick(item);
                }
            }
        });
        binding.ivGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onGuideClick(item);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener. Passing null makes all three tap targets inert.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Shows exactly one of the two groups. Pay mode shows the payment block and icon title and
     * hides the badge and both buttons; status mode does the reverse.
     */
    private void setPayMode(ItemCallBinding binding, boolean isPayMode) {
        binding.tvItemStatus.setVisibility(isPayMode ? View.GONE : View.VISIBLE);

        binding.lnyItemPay.setVisibility(isPayMode ? View.VISIBLE : View.GONE);
        binding.tvItemTitle.setVisibility(isPayMode ? View.VISIBLE : View.GONE);
        binding.ivCall.setVisibility(isPayMode ? View.GONE : View.VISIBLE);
        binding.ivGuide.setVisibility(isPayMode ? View.GONE : View.VISIBLE);
        // The row that holds both buttons also holds their labels.
        ((View) binding.ivCall.getParent()).setVisibility(isPayMode ? View.GONE : View.VISIBLE);
    }

    private int getPayIcon(int payMethod) {

        // Codes 2, 3, 4, 5 and 9 have their own icons. Any other code, for example 1, falls back
        // to iconfont_pay_quick.
        return payMethod == 2 ? R.string.iconfont_pay_ali :
                payMethod == 3 ? R.string.iconfont_pay_wechat :
                        payMethod == 4 ? R.string.iconfont_pay_cash :
                                payMethod == 5 ? R.string.iconfont_pay_yct :
                                        payMethod == 9 ? R.string.iconfont_pay_free : R.string.iconfont_pay_quick;
    }

    /**
     * One callback per tap target: the row root, the call button and the guide button, each given
     * the row's order.
     */
    public interface OnItemClickListener {
        void onOrderClick(DutyCallInfoResponse.DutyCallDetail detail);

        void onCallClick(DutyCallInfoResponse.DutyCallDetail detail);

        void onGuideClick(DutyCallInfoResponse.DutyCallDetail detail);
    }
}
