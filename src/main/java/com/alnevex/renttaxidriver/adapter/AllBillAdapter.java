/*
 * Shows remittance groups as a vertical timeline in which each group row holds a nested list of
 * its bill transactions. Tapping a group row expands or collapses that nested list. Binding a
 * group row reuses or creates a BillChildAdapter for the nested list, fills in the date and
 * amount, and styles the timeline dot and connector lines by the row's position. Expansion state
 * is kept in expandedPositions, keyed by list position, and setData clears it, so new data always
 * opens fully collapsed. The base adapter's tap and match hooks are forwarded to overridable
 * methods that do nothing and return false.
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
import com.alnevex.renttaxidriver.api.response.BillGroupListResponse;
import com.alnevex.renttaxidriver.api.response.BillListResponse;
import com.alnevex.renttaxidriver.databinding.ItemBillChildBinding;
import com.alnevex.renttaxidriver.databinding.ItemBillGroupBinding;
import com.alnevex.renttaxidriver.ui.OrderDetailActivity;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.MathUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 功能介绍：所有账单列表 适配器
 */
public class AllBillAdapter extends BaseGciAdapter<BillGroupListResponse.BillGroup, Object> {

    /**
     * ListView 滚动的过程中，有一些position被展开了，一些position没有被展开，需要记录被展开的position，
     * 在getView时，如果position在该集合中，就把该item展开显示；如果不在集合中，则不展开。
     */
    private Set<Integer> expandedPositions = new HashSet<>();

    /**
     * Each constructor passes the host view straight to the base adapter, so the same adapter can
     * back a GridView, a ListView or a pull-to-refresh list.
     */
    public AllBillAdapter(GridView absListView, Context context) {
        super(absListView, context);
    }

    public AllBillAdapter(ListView listView, Context context) {
        super(listView, context);
    }

    public AllBillAdapter(PullToRefreshListView pullToRefreshListView, Context context) {
        super(pullToRefreshListView, context);
    }

    /**
     * Overrides the base adapter's row hook and hands off to getGroupView, so all group-row
     * building stays in the private helpers below.
     */
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Context context, BillGroupListResponse.BillGroup item) {
        return getGroupView(position, convertView, parent, context, item);
    }

    /**
     * Taps reported by the base adapter go to onGroupSelected, which is empty. Expanding a group
     * is handled by the click listener set in bindGroup.
     */
    @Override
    protected void onItemClick(BillGroupListResponse.BillGroup item, int position, View view) {
        onGroupSelected(item, position, view);
    }

    @Override
    public boolean isItemMatch(BillGroupListResponse.BillGroup item, Object object) {
        return isGroupSelectable(item, object);
    }

    private View getGroupView(int position, View convertView, ViewGroup parent, Context context, BillGroupListResponse.BillGroup item) {
        ItemBillGroupBinding binding;

        // A null convertView means no recycled row is available, so a new binding is inflated
        // without a parent. Otherwise the binding already attached to the recycled view is fetched
        // and rebound.
        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_bill_group, null, false);
        } else {
            binding = DataBindingUtil.getBinding(convertView);
        }

        bindGroup(position, context, item, binding);

        return binding.getRoot();
    }

    private void bindGroup(final int position, Context context, BillGroupListResponse.BillGroup item, final ItemBillGroupBinding binding) {

        BillChildAdapter adapter;
        // A recycled row already carries a nested adapter from an earlier bind, so that adapter is
        // reused. Only a freshly inflated row gets a new BillChildAdapter.
        if (binding.flvChild.getAdapter() != null) {

            adapter = (BillChildAdapter) binding.flvChild.getAdapter();
            // The last-group flag is set before setData hands over the bills, so nested rows are
            // drawn with the right top line. With 3 groups, only position 2 passes true.
            adapter.setLastItem(position == getCount() - 1);

        } else {

            adapter = new BillChildAdapter(binding.flvChild, context);
            adapter.setLastItem(position == getCount() - 1);
        }

        adapter.setData(item.Bill);
        // Visibility is always reassigned from expandedPositions because the row may be recycled
        // from another position whose expanded state differs.
        binding.flvChild.setVisibility(expandedPositions.contains(position) ? View.VISIBLE : View.GONE);

        // The remit date arrives as yyyy-MM-dd and is shown with slashes in place of the dashes.
        String date = AppTool.convertDateFormat(item.Total.RemitDate, "yyyy-MM-dd", "yyyy/MM/dd");
        binding.tvDate.setText(date);

        // The amount is prefixed with a yuan sign and a space, and the number is formatted by
        // MathUtil.
        String amount = "¥ " + MathUtil.formatNumber(item.Total.RemitAmount);
        binding.tvAmount.setText(amount);

        // Position picks the timeline style. With 4 groups, position 0 gets the first style, 3 the
        // last, and 1 and 2 the middle. With a single group the first branch wins, so position 0
        // is styled as first, not last.
        if (position == 0) {
            applyFirstStyle(context, binding);
        } else if (position == getCount() - 1) {
            applyLastStyle(context, binding);
        } else {
            applyMiddleStyle(context, binding);
        }

        // The listener is replaced on every bind so that the captured position and binding always
        // belong to the row's current data.
        binding.lnyBillGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The nested list is flipped from its current on-screen state. The set below
                // records the new state so that later binds of this position restore it.
                binding.flvChild.setVisibility(binding.flvChild.isShown() ? View.GONE : View.VISIBLE);

                if (expandedPositions.contains(position)) {
                    expandedPositions.remove(position);
                } else {
                    expandedPositions.add(position);
                }

                // 流水子项的高度变化后，刷新父列表
                listView.invalidateViews();
            }
        });
    }

    /**
     * Expansion is reset before the new data is stored because old positions would now point at
     * different groups and open unrelated rows.
     */
    @Override
    public void setData(List<BillGroupListResponse.BillGroup> items) {

        // 清空记录已展开流水子项的父项标记
        expandedPositions.clear();

        super.setData(items);
    }

    /**
     * First row: no line above, a 12dp dot, and a line below only when more rows follow, so a
     * one-group list shows a lone dot.
     */
    private void applyFirstStyle(Context context, ItemBillGroupBinding binding) {

        binding.lineUp.setVisibility(View.INVISIBLE);

        // The cast requires pointMiddle's parent in the item layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.pointMiddle.getLayoutParams();
        params.width = DensityUtil.dip2px(context, 12);
        params.height = DensityUtil.dip2px(context, 12);
        binding.pointMiddle.setLayoutParams(params);

        binding.lineDown.setVisibility(getCount() == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Middle rows draw lines on both sides of an 8dp dot. Each style sets all three parts because
     * a recycled row may still carry another style's settings.
     */
    private void applyMiddleStyle(Context context, ItemBillGroupBinding binding) {

        binding.lineUp.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.pointMiddle.getLayoutParams();
        params.width = DensityUtil.dip2px(context, 8);
        params.height = DensityUtil.dip2px(context, 8);
        binding.pointMiddle.setLayoutParams(params);

        binding.lineDown.setVisibility(View.VISIBLE);
    }

    /**
     * Last row: a line above, an 8dp dot, and the line below hidden so the timeline ends here.
     */
    private void applyLastStyle(Context context, ItemBillGroupBinding binding) {

        binding.lineUp.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) binding.pointMiddle.getLayoutParams();
        params.width = DensityUtil.dip2px(context, 8);
        params.height = DensityUtil.dip2px(context, 8);
        binding.pointMiddle.setLayoutParams(params);

        binding.lineDown.setVisibility(View.INVISIBLE);
    }

    /**
     * 点击Group时的回调
     */
    @SuppressWarnings("unused")
    protected void onGroupSelected(BillGroupListResponse.BillGroup item, int position, View view) {

    }

    /**
     * 判断某条group是否可选择
     */
    @SuppressWarnings("unused")
    public boolean isGroupSelectable(BillGroupListResponse.BillGroup item, Object object) {
        return false;
    }

    // region BillChildAdapter

    public static class BillChildAdapter extends BaseGciAdapter<BillListResponse.BillInfo, Object> {

        /**
         * True when the owning group row is the last one in the outer list. The outer adapter sets
         * it on every bind, and every nested row reads it when drawn.
         */
        private boolean lastItem;

        /**
         * All three constructors start with lastItem false, so a nested list bound before
         * setLastItem shows its top lines.
         */
        public BillChildAdapter(GridView absListView, Context context) {
            super(absListView, context);
            this.lastItem = false;
        }

        public BillChildAdapter(ListView listView, Context context) {
            super(listView, context);
            this.lastItem = false;
        }

        public BillChildAdapter(PullToRefreshListView pullToRefreshListView, Context context) {
            super(pullToRefreshListView, context);
            this.lastItem = false;
        }

        @Override
        public View createItemView(int position, View convertView, ViewGroup parent, Context context, BillListResponse.BillInfo item) {
            return getChildView(position, convertView, parent, context, item);
        }

        @Override
        protected void onItemClick(BillListResponse.BillInfo item, int position, View view) {
            onChildClick(item, position, view);
        }

        @Override
        public boolean isItemMatch(BillListResponse.BillInfo item, Object object) {
            return isChildSelectable(item, object);
        }

        private View getChildView(int position, View convertView, ViewGroup parent, Context context, BillListResponse.BillInfo item) {
            ItemBillChildBinding binding;

            // The same inflate-or-reuse step as the group rows, using the child row layout.
            if (convertView == null) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_bill_child, null, false);
            } else {
                binding = DataBindingUtil.getBinding(convertView);
            }

            // Transaction times arrive with seconds. They are shown without seconds and with
            // slashes in the date.
            String date = AppTool.convertDateFormat(item.TransactionDatetime, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm");
            binding.tvTime.setText(date);

            String amount = "¥ " + MathUtil.formatNumber(item.TransactionAmount);
            binding.tvAmount.setText(amount);

            // The top line depends only on whether the parent group is last, not on the nested
            // row's own position. Under the last group, every nested row hides it.
            binding.lineUp.setVisibility(lastItem ? View.INVISIBLE : View.VISIBLE);

            return binding.getRoot();
        }

        /**
         * 点击Item的回调
         */
        @SuppressWarnings("unused")
        protected void onChildClick(BillListResponse.BillInfo item, int position, View view) {

            // Tapping a transaction opens OrderDetailActivity with its transaction id and time,
            // using the tapped view's own context.
            OrderDetailActivity.startWithModule(view.getContext(), 16, item.TransactionID, item.TransactionDatetime, 2);
        }

        /**
         * Private, but still callable from the outer adapter, because Java lets an enclosing class
         * reach its nested class's private members.
         */
        private void setLastItem(boolean lastItem) {
            this.lastItem = lastItem;
        }

        /**
         * 判断某条Item是否可选择
         */
        @SuppressWarnings("unused")
        public boolean isChildSelectable(BillListResponse.BillInfo item, Object object) {
            return false;
        }
    }

    // endregion
}
