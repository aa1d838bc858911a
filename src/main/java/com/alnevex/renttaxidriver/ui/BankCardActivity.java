/*
 * Shows the driver's bank card details, fetched once from onCreate with a signed empty query.
 * initTitleBar hides the card block, and it becomes visible only after showCardInfo has filled the
 * fields. The ID, certificate, phone and card numbers pass through StringUtil masking helpers
 * before display. The request callbacks show a loading tip while the call runs, and show the
 * offline tip when no data arrives or the call fails.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.EmptyQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.BankCardInfoResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityBankCardBinding;
import com.alnevex.renttaxidriver.util.StringUtil;
import com.alnevex.renttaxidriver.util.TitleBar;

/**
 * 我的银行卡界面
 */

public class BankCardActivity extends MyBaseActivity {
    private ActivityBankCardBinding binding;
    private TitleBar titleBar;

    public static void start(final MyBaseActivity activity){
        Intent intent = new Intent(activity,BankCardActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bank_card);
        initTitleBar();
        loadCardInfo();
    }

    private void initTitleBar() {
        setStatusBarColor(this,R.color.appColor);
        titleBar = new TitleBar.Builder(binding.layoutTitleBar)
                .setTitleColored("我的银行卡", ContextCompat.getColor(this,R.color.white))
                .setLeftBackButton(R.string.iconfont_back,ContextCompat.getColor(this,R.color.white),this)
                .setBarBackground(ContextCompat.getColor(this,R.color.appColor))
                .build();
        // Hidden here so no fields are on screen before a reply fills them.
        binding.lnyBankCard.setVisibility(View.GONE);
    }

    /**
     * Fills the text fields from the reply and only then reveals the block; the name is shown as
     * received and the other four values are masked.
     */
    private void showCardInfo(BankCardInfoResponse data) {
        binding.tvUserName.setText(data.DriverName);
        binding.tvIdNo.setText(StringUtil.maskIdCard(data.IDNo));
        binding.tvCertNo.setText(StringUtil.maskSegment(data.CertNo));
        binding.tvPhone.setText(StringUtil.maskMiddle(data.PhoneNumber));
        binding.tvBankCard.setText(StringUtil.maskBankCard(data.CreditCardNumber));
        binding.lnyBankCard.setVisibility(View.VISIBLE);
    }

    private void loadCardInfo() {
        // EmptyQuery carries no fields, so the request holds only what BaseRequest and sign() add.
        EmptyQuery query = new EmptyQuery();
        BaseRequest request = new BaseRequest(query);
        request.sign();
        APiController.getInstance().requestWithClass("DA/DriverManagement/GetDriverCreditCardInfo",request,BankCardInfoResponse.class, new HttpBaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                handleCardInfo((BankCardInfoResponse)response);
            }

            @Override
            public void onStart() {
                binding.viewTipLoading.getRoot().setVisibility(View.VISIBLE);
            }

            public void handleCardInfo(BankCardInfoResponse response) {
                // A null reply counts as no data: the offline tip is shown and the card block
                // stays hidden.
                if (response != null){
                    showCardInfo(response);
                } else {
                    binding.viewTipOffnet.getRoot().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Exception e) {
                // Clears the loading tip here as well as in onFinish, so the error path does not
                // rely on onFinish to hide it.
                binding.viewTipOffnet.getRoot().setVisibility(View.VISIBLE);
                binding.viewTipLoading.getRoot().setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                binding.viewTipLoading.getRoot().setVisibility(View.GONE);
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                // Shows the offline tip and returns false, whereas the callback in AllBillActivity
                // returns true.
                binding.viewTipOffnet.getRoot().setVisibility(View.VISIBLE);
                return false;
            }
        });

    }
}
