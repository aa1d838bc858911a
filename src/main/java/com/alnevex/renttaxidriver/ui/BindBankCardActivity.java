/*
 * Binds a bank card for a driver in two server steps. The driver record passed in the launch
 * intent fills in the name, ID, certificate number and phone. Tapping the get-code label validates
 * the ID and certificate and asks the server to text a code. On success it starts a 60-second
 * countdown and enables the confirm button. Confirm validates again, adds the SMS code and card
 * number, and posts the bind request; success starts BankCardActivity and closes this screen.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.alnevex.nutil.dialog.GciDialogManager2;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.BindBankCardQuery;
import com.alnevex.renttaxidriver.api.request.BindBankCardVerifyCodeQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DriverDetailInfoResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityBindBankCardBinding;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.alnevex.renttaxidriver.widget.loading.LoadingDrawableUtil;

public class BindBankCardActivity extends MyBaseActivity {
    /**
     * The same key is written by launch and read by loadDriverInfo, so the two must stay in step.
     */
    private static String EXTRA_DRIVER_INFO = "driver_info";

    /**
     * Passes the driver record as a parcelable extra. Callers must pass a non-null driver, because
     * setupTitleBar reads its fields directly and would throw on a null record.
     */
    public static void launch(MyBaseActivity activity, DriverDetailInfoResponse driver) {
        Intent intent = new Intent(activity, BindBankCardActivity.class);
        intent.putExtra(EXTRA_DRIVER_INFO, driver);
        activity.startActivity(intent);
    }


    private ActivityBindBankCardBinding binding;
    private TitleBar titleBar;
    private AlertDialog progressDialog;
    /**
     * Seconds left in the resend countdown, reset to 60 each time a code is sent successfully.
     */
    private int count = 60;
    /**
     * Created on the main thread with the activity, so countdown ticks run on the UI thread and
     * may update views directly.
     */
    private Handler handler = new Handler();
    private LoadingDrawableUtil loadingDrawable;
    private DriverDetailInfoResponse driverInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The driver record must be loaded before setupTitleBar, which copies its fields into the
        // form.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_bind_bank_card);
        loadDriverInfo();
        setupTitleBar();

        setupClickListeners();
    }

    private void loadDriverInfo() {
        Intent intent = getIntent();
        driverInfo = intent.getParcelableExtra(EXTRA_DRIVER_INFO);
    }

    private void setupTitleBar() {
        setStatusBarColor(this, R.color.appColor);

        titleBar = new TitleBar.Builder(binding.layoutTitleBar)
                .setTitleColored("绑定银行卡", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back, ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();
        // Confirm stays disabled until a verification code has been sent successfully; a failed
        // code request leaves it disabled.
        binding.btnConfirm.setEnabled(false);
        binding.tvUserName.setText(driverInfo.DriverName);
        binding.etIdNo.setText(driverInfo.IDNo);
        binding.etCertNo.setText(driverInfo.CertNo);
        binding.tvPhone.setText(driverInfo.PhoneNumber);

        // Spinner drawn on the get-code label, started and stopped only by the verify-code request
        // callbacks.
        loadingDrawable = LoadingDrawableUtil.create(binding.tvGetVerifyCode);

        // Created once and kept hidden until a request starts
        progressDialog = GciDialogManager2.getInstance().showLoadingDialog(this, true, "");
        progressDialog.dismiss();
    }

    private void setupClickListeners() {
        binding.tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the confirm handler, these values are not trimmed, so leading or trailing
                // spaces make the pattern checks in validateInput fail.
                String certNo = binding.etCertNo.getText().toString();
                String idNo = binding.etIdNo.getText().toString();

                if (TextUtils.isEmpty(certNo) || TextUtils.isEmpty(idNo)) {
                    showToast("请完善个人信息");
                    return;
                }
                // validateInput already shows the matching toast, so a failed check just returns.
                if (!validateInput(idNo, certNo)) return;
                // Name and phone come from the intent record, not from editable fields, so the
                // user cannot change them here.
                requestVerifyCode(driverInfo.DriverName, idNo, certNo, driverInfo.PhoneNumber);
            }
        });
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String certNo = binding.etCertNo.getText().toString().trim();
                String idNo = binding.etIdNo.getText().toString().trim();
                String smsCode = binding.etSms.getText().toString().trim();
                String creditCardNumber = binding.etBankCard.getText().toString().trim();

                if (TextUtils.isEmpty(certNo) || TextUtils.isEmpty(idNo)
                        || TextUtils.isEmpty(smsCode) || TextUtils.isEmpty(creditCardNumber)) {
                    showToast("请完善信息");
                    return;
                }

                if (!validateInput(idNo, certNo)) return;

                submitBindCard(driverInfo.DriverName, idNo, certNo, driverInfo.PhoneNumber, smsCode, creditCardNumber);
            }
        });
    }

    /**
     * The ID must be 18 characters: 6 digits, 4, 2, 2, 3, then a digit or an uppercase X. A
     * lowercase x does not match. The certificate number must be exactly six digits. Only the
     * first failing check shows a toast, and a failed check returns false.
     */
    private boolean validateInput(String idNo, String certNo) {
        if (!idNo.matches("^(\\d{6})(\\d{4})(\\d{2})(\\d{2})(\\d{3})([0-9]|X)$")) {
            showToast("请输入合法身份证号");
            return false;
        }
        if (!certNo.matches("^\\d{6}$")) {
            showToast("请输入正确资格证号");
            return false;
        }
        return true;
    }

    /**
     * Ticks once a second on the handler. The first tick, one second in, shows 59s, and the
     * runnable reposts itself while time remains. The label is made unclickable, not disabled, so
     * its listener cannot fire during the countdown.
     */
    private void startCountdown() {
        count = 60;
        binding.tvGetVerifyCode.setText(count + "s");
        binding.tvGetVerifyCode.setClickable(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count--;
                // Starting from 60, this branch is reached on the 60th tick, about a minute after
                // the code was sent, which restores the prompt text and re-enables clicks.
                if (count <= 0) {
                    binding.tvGetVerifyCode.setText("获取验证码");
                    binding.tvGetVerifyCode.setClickable(true);
                } else {
                    binding.tvGetVerifyCode.setText(count + "s");
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    /**
     * Wraps the driver fields in a signed request and sends it to the SMS-code endpoint. The
     * callbacks drive the label spinner and, on success, start the countdown.
     */
    private void requestVerifyCode(String driverName, String idNo, String certNo, String phoneNumber) {
        BindBankCardVerifyCodeQuery query = new BindBankCardVerifyCodeQuery();
        query.DriverName = driverName;
        query.IDNo = idNo;
        query.CertNo = certNo;
        query.PhoneNumber = phoneNumber;
        BaseRequest<BindBankCardVerifyCodeQuery> request = new BaseRequest<>(query);
        request.sign();

        APiController.getInstance().requestWithClass("DA/DriverManagement/GetSMSCodeForCreditCardNumber",
                request, String.class, new HttpBaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The response type was requested as String.class, so this cast matches
                        // it; the returned text itself is not used.
                        onVerifyCodeSent((String) o);
                    }

                    public void onVerifyCodeSent(String result) {
                        showToast("获取验证码成功");
                        startCountdown();
                        binding.btnConfirm.setEnabled(true);
                    }

                    @Override
                    public void onError(Exception e) {
                        showError(e);
                        // The spinner is stopped here as well as in onFinish, so an error leaves
                        // no spinner running.
                        loadingDrawable.stop();
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        return false;
                    }

                    @Override
                    public void onStart() {
                        loadingDrawable.start(ContextCompat.getColor(BindBankCardActivity.this, R.color.color_ffffff), 2, 8);
                    }

                    @Override
                    public void onFinish() {
                        loadingDrawable.stop();
                    }
                });
    }

    /**
     * Builds the full bind query, including the SMS code and card number, then signs and posts it.
     * The hidden dialog created in setupTitleBar is shown while the request runs.
     */
    private void submitBindCard(String driverName, String idNo, String certNo, String phoneNumber, String verifyCode, String creditCardNumber) {
        BindBankCardQuery query = new BindBankCardQuery();
        query.DriverName = driverName;
        query.IDNo = idNo;
        query.CertNo = certNo;
        query.PhoneNumber = phoneNumber;
        query.SMSCode = verifyCode;
        query.CreditCardNumber = creditCardNumber;
        BaseRequest<BindBankCardQuery> request = new BaseRequest<>(query);
        request.sign();

        APiController.getInstance().requestWithClass("DA/DriverManagement/PostCreditCardNumber",
                request, String.class, new HttpBaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        onBindSuccess((String) o);
                    }

                    public void onBindSuccess(String result) {
                        showToast("绑定成功");
                        // Opens BankCardActivity and finishes this form, so back does not return
                        // to an already-submitted form.
                        BankCardActivity.start(BindBankCardActivity.this);
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        showError(e);
                        // The dialog is dismissed on error as well as in onFinish, so a failure
                        // never leaves it on screen.
                        progressDialog.dismiss();
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        return false;
                    }

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }
                });
    }
}
