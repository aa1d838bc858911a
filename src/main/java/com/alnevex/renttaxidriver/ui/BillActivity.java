/*
 * Shows two totals, the arrived and the not-yet-arrived amounts, each with its latest detail list.
 * The driver switches which list the single shared BillAdapter displays. onCreate starts both
 * requests at once. Each success writes its total, refills its own list and then selects its own
 * tab, so whichever reply lands last decides the tab shown. The two tab click listeners apply the
 * same selection logic to the already-loaded lists without sending a new request, and the title
 * bar's right-hand text opens AllBillActivity.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alnevex.nutil.control.pulluprefash.ListHeaderView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.adapter.BillAdapter;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.ArrivedBillTotalResponse;
import com.alnevex.renttaxidriver.api.response.BillListResponse;
import com.alnevex.renttaxidriver.api.response.NotArrivedBillTotalResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityBillBinding;
import com.alnevex.renttaxidriver.util.MathUtil;
import com.alnevex.renttaxidriver.util.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 到账帐单Activity
 */

public class BillActivity extends MyBaseActivity {
    private ActivityBillBinding binding;
    private TitleBar titleBar;
    private int currentPage = 1;
    private BillAdapter adapter;
    private ListHeaderView headerView;
    private int selectedTab = 0;
    /**
     * Latest arrived details from the last successful reply; cleared and refilled on each success
     * and kept in memory for tab switches.
     */
    private List<BillListResponse.BillInfo> arrivedBills = new ArrayList<>();
    /**
     * Latest not-yet-arrived details, kept the same way as arrivedBills.
     */
    private List<BillListResponse.BillInfo> notArrivedBills = new ArrayList<>();
    private Handler handler = new Handler();

    public static void start(Context context) {
        Intent intent = new Intent(context, BillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bill);
        initTitleBar();
        initListeners();
        // The two requests run concurrently; each success handler selects its own tab, so the
        // final selection follows reply order, not call order.
        loadArrivedTotal();
        loadNotArrivedTotal();
    }

    private void initEmptyState() {

    }

    private void initTitleBar() {
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.layoutTitleBar)
                .setTitleColored("到账账单", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setAuxTextColored("全部到账", ContextCompat.getColor(this, R.color.white))
                .setBarBackground(ContextCompat.getColor(this, R.color.transparent))
                .setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AllBillActivity.start(BillActivity.this);
                    }
                })
                .build();
        // One adapter serves both tabs; each setData call swaps which list it shows.
        adapter = new BillAdapter(binding.lvBillList, this);
    }

    private void initListeners() {
        // Switching tabs uses only the lists already in memory; the tab marker appears only if
        // that list has entries, and the empty tip appears when it has none.
        binding.lnyBillArrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setData(arrivedBills);
                binding.lnyBillArrival.setSelected(true);
                binding.lnyBillNotArrival.setSelected(false);
                // Example: with arrivedBills empty, the arrived tab is selected but its marker
                // stays invisible and the empty tip shows.
                binding.tabArrival.setVisibility(arrivedBills.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                binding.tabNotArrival.setVisibility(View.INVISIBLE);
                binding.viewTipEmpty.getRoot().setVisibility(arrivedBills.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        binding.lnyBillNotArrival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setData(notArrivedBills);
                binding.lnyBillArrival.setSelected(false);
                binding.lnyBillNotArrival.setSelected(true);
                binding.tabArrival.setVisibility(View.INVISIBLE);
                binding.tabNotArrival.setVisibility(notArrivedBills.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                binding.viewTipEmpty.getRoot().setVisibility(notArrivedBills.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Requests the arrived total and its latest details with a signed empty query.
     */
    private void loadArrivedTotal() {
        EmptyQuery query = new EmptyQuery();
        BaseRequest request = new BaseRequest(query);
        request.sign();
        APiController.getInstance().requestWithClass("DA/BillManagement/GetArrivedAccountTotalAndDetail",
                request,ArrivedBillTotalResponse.class,new HttpBaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        showArrivedTotal((ArrivedBillTotalResponse)response);
                    }

                    @Override
                    public void onStart() {
                        // Both load methods share this loading tip, so the first request to finish
                        // hides it while the other may still be running.
                        binding.viewTipLoading.getRoot().setVisibility(View.VISIBLE);
                    }

                    public void showArrivedTotal(ArrivedBillTotalResponse response) {
                        // The total is shown with a ¥ prefix after MathUtil.formatNumber.
                        binding.tvBillArrival.setText("¥ " + MathUtil.formatNumber(response.Total));
                        arrivedBills.clear();
                        // A null detail list leaves arrivedBills empty, so the empty tip shows
                        // instead of rows.
                        if (response.LatestArrivedAccountDetail != null) {
                            arrivedBills.addAll(response.LatestArrivedAccountDetail);
                        }
                        // On success the arrived tab is selected, even if the other tab was chosen
                        // while the request ran.
                        adapter.setData(arrivedBills);
                        binding.lnyBillArrival.setSelected(true);
                        binding.lnyBillNotArrival.setSelected(false);
                        binding.tabArrival.setVisibility(arrivedBills.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        binding.tabNotArrival.setVisibility(View.INVISIBLE);
                        binding.viewTipEmpty.getRoot().setVisibility(arrivedBills.isEmpty() ? View.VISIBLE : View.GONE);
                    }



                    @Override
                    public void onError(Exception e) {
                        // On failure the total and list keep their earlier content; only the error
                        // is shown and the loading tip hidden.
                        showError(e);
                        binding.viewTipLoading.getRoot().setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        binding.viewTipLoading.getRoot().setVisibility(View.GONE);
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        // Returns false without touching any tip view, unlike the callbacks in the
                        // other bill screens.
                        return false;
                    }
                });
    }

    /**
     * Mirrors loadArrivedTotal for amounts not yet arrived, reading the list from
     * NoArrivedAccountDetail.
     */
    private void loadNotArrivedTotal() {
        EmptyQuery query = new EmptyQuery();
        BaseRequest request = new BaseRequest(query);
        request.sign();
        APiController.getInstance().requestWithClass("DA/BillManagement/GetNoArrivedAccountTotalAndDetail",
                request,NotArrivedBillTotalResponse.class,new HttpBaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        showNotArrivedTotal((NotArrivedBillTotalResponse)response);
                    }

                    @Override
                    public void onStart() {
                        binding.viewTipLoading.getRoot().setVisibility(View.VISIBLE);
                    }

                    public void showNotArrivedTotal(NotArrivedBillTotalResponse response) {
                        binding.tvBillNotArrival.setText("¥ " + MathUtil.formatNumber(response.Total));
                        notArrivedBills.clear();
                        // Null details leave the list empty, which shows the empty tip.
                        if (response.NoArrivedAccountDetail != null) {
                            notArrivedBills.addAll(response.NoArrivedAccountDetail);
                        }
                        // Like the arrived handler, this selects its own tab once it succeeds.
                        adapter.setData(notArrivedBills);
                        binding.lnyBillArrival.setSelected(false);
                        binding.lnyBillNotArrival.setSelected(true);
                        binding.tabArrival.setVisibility(View.INVISIBLE);
                        binding.tabNotArrival.setVisibility(notArrivedBills.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        binding.viewTipEmpty.getRoot().setVisibility(notArrivedBills.isEmpty() ? View.VISIBLE : View.GONE);
                    }



                    @Override
                    public void onError(Exception e) {
                        showError(e);
                        binding.viewTipLoading.getRoot().setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinish() {
                        binding.viewTipLoading.getRoot().setVisibility(View.GONE);
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        return false;
                    }
                });
    }

}
