/*
 * Lists the driver's bills, grouped by the server, in a pull-to-refresh list fetched fifteen
 * groups per page. A pull-down, which also fires once after the first layout, restarts at page 1.
 * A pull-up asks for the page after the groups already held, unless the last page came back short.
 * loadBills sends a signed paged query, and its callback merges the groups into the shared bills
 * list, updates hasMore, and posts the tip-view changes and the list's onLoadComplete through
 * handler. Each trigger stores the header it was handed in headerView, so the async callback
 * closes that same header.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alnevex.nutil.control.pulluprefash.ListHeaderView;
import com.alnevex.nutil.control.pulluprefash.OnPullUpUpdateTask;
import com.alnevex.nutil.control.pulluprefash.OnUpdateTask;
import com.alnevex.nutil.control.pulluprefash.RefreshableListView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.AllBillAdapter;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.BillListQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.BillGroupListResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityAllBillBinding;
import com.alnevex.renttaxidriver.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部到账Activity
 */

public class AllBillActivity extends MyBaseActivity {
    /**
     * Sent as the page size with every query, and also the divisor that turns the held group count
     * into the next page number.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Page number the next loadBills call sends; pull-down sets it to 1 and pull-up recomputes it
     * from bills.size().
     */
    private int currentPage = 1;
    /**
     * Turns false once a reply holds fewer than PAGE_SIZE groups, after which pull-up only shows a
     * toast and closes the footer. Only a successful reply changes it, so a page-1 refresh
     * recomputes it.
     */
    private boolean hasMore = true;
    private ActivityAllBillBinding binding;
    private AllBillAdapter adapter;
    private TitleBar titleBar;
    private ListHeaderView headerView;
    /**
     * Every group received so far, in page order; cleared only when a reply reports page 1, and
     * handed to the adapter after each merge.
     */
    private List<BillGroupListResponse.BillGroup> bills = new ArrayList<>();
    /**
     * Built with the activity, so it posts to the thread that created it; every callback routes
     * its view changes and header closing through it.
     */
    private Handler handler = new Handler();

    public static void start(final MyBaseActivity activity) {
        Intent intent = new Intent(activity,AllBillActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_all_bill);
        initTitleBar();
    }

    private void initTitleBar() {
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.layoutTitleBar)
                .setTitleColored("全部到账", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();
        // The adapter is bound to the list before initListeners runs, so the first refresh fired
        // after layout has somewhere to put data.
        adapter = new AllBillAdapter(binding.lvBillList, this);
        initListeners();
    }

    private void initListeners() {
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so later layout passes do not
                // start further refreshes.
                binding.getRoot().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                binding.lvBillList.finishRefresh();    // 布局加载完毕后就自动刷新
            }
        });
        binding.lvBillList.setOnPullDownUpdateTask(new OnUpdateTask() {
            @Override
            public void onRefreshBegin(RefreshableListView view, ListHeaderView headerView) {}

            @Override
            public void onRefreshProgress(RefreshableListView view, ListHeaderView headerView) {
                // Pull-down always restarts at page 1; the held groups are cleared only when the
                // reply itself reports page 1.
                currentPage = 1;
                // Stored so the async callback can close this header with onLoadComplete.
                AllBillActivity.this.headerView = headerView;
                loadBills();
            }

            @Override
            public void onRefreshEnd(RefreshableListView view, ListHeaderView headerView) {}
        });
        binding.lvBillList.setOnPullUpUpdateTask(new OnPullUpUpdateTask() {
            @Override
            public void onLoadMoreBegin(RefreshableListView view, ListHeaderView headerView) {}

            @Override
            public void onLoadMoreProgress(RefreshableListView view, final ListHeaderView headerView) {
                // With no more pages no request is sent, but the footer still has to be closed,
                // posted through handler like the other completions.
                if (!hasMore) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showToast("没有更多帐单了");
                            binding.lvBillList.onLoadComplete(binding.lvBillList, headerView);
                        }
                    });
                    return;
                }
                // The page after the groups held, so a page that failed is asked again.
                currentPage = bills.size() / PAGE_SIZE + 1;
                AllBillActivity.this.headerView = headerView;
                loadBills();
            }

            @Override
            public void onLoadMoreComplete(RefreshableListView view, ListHeaderView headerView) {}
        });
    }

    /**
     * Runs on failure: with nothing held, the offline tip replaces the list; with groups already
     * shown, they stay and only a toast reports the failure. The empty tip is hidden either way.
     */
    private void showEmptyOrError() {
        binding.viewTipEmpty.getRoot().setVisibility(View.GONE);
        if (bills.isEmpty()) {
            binding.viewTipOffnet.getRoot().setVisibility(View.VISIBLE);
        } else {
            binding.viewTipOffnet.getRoot().setVisibility(View.GONE);
            showToast("获取失败,请检查您的网络状况");
        }
    }

    /**
     * Sends currentPage with a null Parameter in a signed request; the callback's outcome decides
     * whether the list, the empty tip or the offline tip is shown.
     */
    private void loadBills() {
        final BillListQuery query = new BillListQuery();
        query.CurrentPage = currentPage;
        query.PageSize = PAGE_SIZE;
        query.Parameter = null;
        BaseRequest request = new BaseRequest(query);
        request.sign();
        APiController.getInstance().requestWithClass("DA/BillManagement/GetBillListGroup",
                request, BillGroupListResponse.class,new HttpBaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        handleBillGroups((BillGroupListResponse)response);
                    }

                    public void handleBillGroups(BillGroupListResponse response) {
                        // Uses the page number in the reply, not the one sent, to decide whether
                        // to start over.
                        if (response.CurrentPage == 1) {
                            bills.clear();
                        }
                        // Example: a reply of 15 groups keeps hasMore true, so the next pull-up
                        // asks for another page, and a reply of 0 groups then turns it false; a
                        // reply of 7 turns it false at once.
                        hasMore = response.ListData.size() < PAGE_SIZE ? false : true;
                        bills.addAll(response.ListData);
                        adapter.setData(bills);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The empty tip shows only when the merged list is still empty,
                                // for example after a page-1 reply with no groups.
                                binding.viewTipEmpty.getRoot().setVisibility(bills.isEmpty()?View.VISIBLE:View.GONE);
                                binding.viewTipOffnet.getRoot().setVisibility(View.GONE);
                                binding.lvBillList.onLoadComplete(binding.lvBillList, headerView);
                            }
                        });
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(final Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Shows the error, then applies the empty/offline tips and closes
                                // the header stored by whichever trigger started this load.
                                showError(e);
                                showEmptyOrError();
                                binding.lvBillList.onLoadComplete(binding.lvBillList,headerView);
                            }
                        });

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        // Runs the same tips and header closing as onError but without showError,
                        // and returns true.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showEmptyOrError();
                                binding.lvBillList.onLoadComplete(binding.lvBillList,headerView);
                            }
                        });
                        return true;
                    }
                });
    }


}
