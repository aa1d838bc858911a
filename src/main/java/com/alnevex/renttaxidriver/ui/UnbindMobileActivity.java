/*
 * Lets the driver reset the phone number bound to the account through SMS verification. onCreate
 * reads the number passed by start, prefills the field, builds a hidden progress dialog and a
 * loading animation for the get-code label, and disables the confirm button. The get-code tap
 * checks for an 11-digit number and requests a code. On success it enables confirm and starts a
 * 60-second countdown on handler. The confirm tap posts the number and the code. On success it
 * clears the stored key preferences, opens login and finishes.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.alnevex.nutil.dialog.GciDialogManager2;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.ResetPhoneQuery;
import com.alnevex.renttaxidriver.api.request.ResetPhoneVerifyCodeQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityUnbindMobileBinding;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.ui.login.LoginActivity;
import com.alnevex.renttaxidriver.util.TitleBar;
import com.alnevex.renttaxidriver.widget.loading.LoadingDrawableUtil;

public class UnbindMobileActivity extends MyBaseActivity {

    /**
     * Extra key shared by start and readPhoneNumber.
     */
    private static final String PHONE_NUMBER_KEY = "phone_number";
    private ActivityUnbindMobileBinding binding;
    private TitleBar titleBar;

    private AlertDialog progressDialog;
    private LoadingDrawableUtil loadingDrawable;
    /**
     * Seconds left on the get-code countdown. startCountdown resets it to 60, and only the
     * countdown runnable decrements it.
     */
    private int count = 60;
    /**
     * Created while the activity is constructed on the main thread, so the countdown runnables run
     * on the UI thread and may update the label.
     */
    private Handler handler = new Handler();
    public static void start(Context context, String phoneNumber) {
        Intent intent = new Intent(context, UnbindMobileActivity.class);
        intent.putExtra(PHONE_NUMBER_KEY, phoneNumber);
        context.startActivity(intent);
    }

    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_unbind_mobile);

        readPhoneNumber();

        initTitleBar();

        setListeners();
    }

    private void readPhoneNumber() {
        phoneNumber = getIntent().getStringExtra(PHONE_NUMBER_KEY);
        // A missing extra becomes an empty string, so setText and
        // setSelection(phoneNumber.length()) in initTitleBar never see null.
        phoneNumber = phoneNumber == null ? "" : phoneNumber;
    }

    private void initTitleBar() {
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("解绑手机号", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back,
                        ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();

        binding.etPhone.setText(phoneNumber);
        // Places the cursor after the prefilled digits so the user can edit from the end.
        binding.etPhone.setSelection(phoneNumber.length());
        // Same show-then-dismiss pattern as the profile screen, so onStart can just show it and
        // the callbacks can dismiss it.
        progressDialog = GciDialogManager2.getInstance().showLoadingDialog(this, true, "解绑中...");
        progressDialog.dismiss();

        // Ties the loading animation to the get-code label, which requestVerifyCode starts and
        // stops.
        loadingDrawable = LoadingDrawableUtil.create(binding.tvGetVerifyCode);

        // Confirm stays disabled until a code has been requested successfully. Only
        // requestVerifyCode's success path enables it.
        binding.btnConfirm.setEnabled(false);
    }

    private void setListeners() {
        binding.tvGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is re-read at tap time, so edits made after the prefill are what get
                // sent. The field phoneNumber is what both requests read.
                phoneNumber = binding.etPhone.getText().toString().trim();
                // Exactly 11 digits are required. trim removes only outer spaces, so a 10-digit
                // entry or one with an inner space gets the toast and no request is sent.
                if (TextUtils.isEmpty(phoneNumber) || !phoneNumber.matches("^\\d{11}$")) {
                    showToast("请输入正确号码");
                    return;
                }
                requestVerifyCode();
            }
        });
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneNumber = binding.etPhone.getText().toString().trim();
                String verifyCode = binding.etVerifyCode.getText().toString().trim();
                // Confirm only requires both fields to be non-empty. It does not apply the
                // 11-digit pattern.
                if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(verifyCode)) {
                    showToast("请完善解绑信息");
                    return;
                }
                unbindPhone(verifyCode);
            }
        });
    }

    //倒计时
    private void startCountdown() {
        // Trace: the label shows "60s" at once. Each second count drops by one and the label
        // updates, 59s, 58s and so on. After 60 ticks count reaches 0, the label resets and
        // becomes clickable again.
        count = 60;
        binding.tvGetVerifyCode.setText(count + "s");
        // Blocks new code requests while the countdown runs.
        binding.tvGetVerifyCode.setClickable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count--;
                if (count <= 0) {
                    binding.tvGetVerifyCode.setText("获取验证码");
                    binding.tvGetVerifyCode.setClickable(true);
                } else {
                    binding.tvGetVerifyCode.setText(count + "s");
                    // The runnable reposts itself only while count is above zero, which ends the
                    // chain once the countdown is over.
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void requestVerifyCode() {
        ResetPhoneVerifyCodeQuery requestBody = new ResetPhoneVerifyCodeQuery();
        requestBody.PhoneNumber = phoneNumber;
        BaseRequest request = new BaseRequest(requestBody);
        request.sign();
        // The response is typed as String; handleResult does not read its content.
        APiController.getInstance().requestWithClass("DA/DriverManagement/GetVerificationCodeForReset",
                request, String.class, new HttpBaseCallBack<String>() {
                    @Override
                    public void onStart() {
                        // Puts the get-code label into its white loading style until onError or
                        // onFinish stops it.
                        loadingDrawable.start(
                                ContextCompat.getColor(UnbindMobileActivity.this, R.color.color_ffffff),
                                2, 8);
                    }

                    @Override
                    public void onSuccess(String result) {
                        handleResult(result);
                    }

                    public void handleResult(String result) {
                        // The only place the confirm button is enabled, so a code must have been
                        // sent before unbinding can be tried.
                        binding.btnConfirm.setEnabled(true);
                        showToast("获取验证码成功");
                        startCountdown();
                    }

                    @Override
                    public void onError(Exception e) {
                        showError(e);
                        // Stops the label animation on failure as well. onFinish stops it again.
                        loadingDrawable.stop();
                    }

                    @Override
                    public void onFinish() {
                        loadingDrawable.stop();
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        return false;
                    }
                });
    }

    private void unbindPhone(String verifyCode) {
        ResetPhoneQuery requestBody = new ResetPhoneQuery();
        // Sends the number read at the confirm tap together with the entered SMS code.
        requestBody.PhoneNumber = phoneNumber;
        requestBody.SMSCode = verifyCode;
        BaseRequest request = new BaseRequest(requestBody);
        request.sign();
        APiController.getInstance().requestWithClass("DA/DriverManagement/PostSMSCodeForReset",
                request, String.class, new HttpBaseCallBack<String>() {
                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onSuccess(String result) {
                        handleResult(result);
                    }

                    public void handleResult(String result) {
                        showToast("解绑成功");
                        // Clears the stored key preferences before sending the user to log in
                        // again, as the profile logout does.
                        AppKeyPreference.getInstance().edit().clear();
                        LoginActivity.startLogin(UnbindMobileActivity.this);
                        finish();
                    }

                    @Override
                    public void onError(Exception e) {
                        showError(e);
                        // The dialog is dismissed in both onError and onFinish, so whichever
                        // runs closes it.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }

                    @Override
                    public boolean shouldSuppressErrorToast() {
                        return false;
                    }
                });
    }
}
