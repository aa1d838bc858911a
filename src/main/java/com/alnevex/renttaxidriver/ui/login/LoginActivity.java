/*
 * Runs the driver login screen. The user types a qualification number, an ID number and a phone
 * number, requests an SMS code, then submits all four to sign in. Both buttons check the same
 * fields before calling sendVerifyCode or submitLogin. Each of those builds a signed BaseRequest
 * and posts it through APiController with an anonymous callback. A code response with a non-empty
 * key stores that key in AppKeyPreference, enables the login button and starts a 60-second
 * countdown. A successful login stores the credentials and device id there and opens MainActivity.
 */
package com.alnevex.renttaxidriver.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alnevex.nutil.dialog.GciDialogManager2;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.LoginByDriverQuery;
import com.alnevex.renttaxidriver.api.request.LoginVerifyCodeQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.LoginByDriverResponse;
import com.alnevex.renttaxidriver.api.response.LoginVerifyCodeResponse;
import com.alnevex.renttaxidriver.base.BaseApp;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityLoginBinding;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.ui.MainActivity;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.widget.loading.LoadingDrawableUtil;

/**
 * Title: [登陆界面]
 */
public class LoginActivity extends MyBaseActivity {
    private AlertDialog loadingDialog;
    private ActivityLoginBinding binding;
    /**
     * Seconds left on the code-button countdown. startCountdown resets it to 60 and each handler
     * tick lowers it by one.
     */
    private int count = 60;
    /**
     * Created when the activity is constructed, which happens on the main thread, so its posted
     * runnables run there and may update views.
     */
    private Handler handler = new Handler();
    private LoadingDrawableUtil loadingDrawable;
    /**
     * Filled from the inputs on each button click and read later by the request builders and the
     * login success handler. appId is only set in submitLogin.
     */
    private String certNo, IDNo, phoneNumber, smsCode,appId;

    /**
     * NEW_TASK together with CLEAR_TASK empties the current task, so login becomes the only
     * activity and Back cannot return to earlier screens.
     */
    public static void startLogin(MyBaseActivity activity) {

        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_static, R.anim.anim_static);
    }

    /**
     * Same clearing launch as startLogin, but it accepts any Activity rather than only
     * MyBaseActivity.
     */
    public static void startLoginNewTask(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_static, R.anim.anim_static);
    }

    /**
     * Adds no flags, so login is pushed on top of the existing back stack.
     */
    public static void startLoginSimple(MyBaseActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_static, R.anim.anim_static);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        initViews();
        bindListeners();
        BaseApp.getInstance().setSessionFlag(true);
    }


    private void initViews() {
        setStatusBarColor(this, R.color.white);
        // The dialog is built once and hidden at once, so the login callbacks can just show and
        // dismiss this same instance.
        loadingDialog = GciDialogManager2.getInstance().showLoadingDialog(this, true, "登录中...");
        loadingDialog.dismiss();
        // Animates the get-code button while a code request is in flight.
        loadingDrawable = LoadingDrawableUtil.create(binding.getVerifyCodeText);
        binding.versionText.setText(String.format("v%s", AppTool.getAppVersionName(this)));
        // Stays disabled until a code request returns a non-empty key, so a code must be fetched
        // on each visit to this screen before logging in.
        binding.loginText.setEnabled(false);
    }

    private void bindListeners() {

        //绑定登陆点击
        binding.loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are checked first, then formats in a fixed order. Only the first
                // failure is shown as a toast.
                if (TextUtils.isEmpty(binding.qualificationInput.getText())
                        || TextUtils.isEmpty(binding.idNumberInput.getText())
                        || TextUtils.isEmpty(binding.phoneNumberInput.getText())
                        || TextUtils.isEmpty(binding.verifyCodeInput.getText())) {
                    showToast("请完善登录信息");
                } else {
                    certNo = binding.qualificationInput.getText().toString();
                    IDNo = binding.idNumberInput.getText().toString();
                    phoneNumber = binding.phoneNumberInput.getText().toString();
                    smsCode = binding.verifyCodeInput.getText().toString();
                    //校验输入格式
                    if (IDNo.length() != 18) {
                        showToast("请输入合法身份证号");
                    } else if (!phoneNumber.matches("^\\d{11}$")) {
                        showToast("请输入正确手机号");
                    } else if (!certNo.matches("^\\d{6}$")) {
                        showToast("请输入正确资格证号");
                    } else {
                        submitLogin();
                    }
                }
            }
        });
        //绑定验证码获取点击
        binding.getVerifyCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request needs the three identity fields but not the verify-code field.
                if (TextUtils.isEmpty(binding.qualificationInput.getText())
                        || TextUtils.isEmpty(binding.idNumberInput.getText())
                        || TextUtils.isEmpty(binding.phoneNumberInput.getText())) {
                    showToast("验证码需要您的资格证号,身份证号以及手机号才能获取");
                } else {
                    certNo = binding.qualificationInput.getText().toString();
                    IDNo = binding.idNumberInput.getText().toString();
                    phoneNumber = binding.phoneNumberInput.getText().toString();
                    //校验输入格式
                    if (IDNo.length() != 18) {
                        showToast("请输入正确身份证号");
                    } else if (!phoneNumber.matches("^\\d{11}$")) {
                        showToast("请输入正确手机号");
                    } else if (!certNo.matches("^\\d{6}$")) {
                        showToast("请输入正确资格证号");
                    } else {
                        sendVerifyCode();
                    }
                }
            }
        });

    }

    /**
     * Shows "60s" at once and disables clicks so no repeat request can start. Each 1-second tick
     * lowers count; the first tick shows "59s". On the 60th tick count reaches 0, the label is
     * restored and clicks work again.
     */
    private void startCountdown() {
        count = 60;
        binding.getVerifyCodeText.setText(count + "s");
        binding.getVerifyCodeText.setClickable(false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                count--;
                if (count <= 0) {
                    binding.getVerifyCodeText.setText("获取验证码");
                    binding.getVerifyCodeText.setClickable(true);
                } else {
                    binding.getVerifyCodeText.setText(count + "s");
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and then ends the whole process with System.exit(0). Returning
        // true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            System.exit(0);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 发送验证码请求
     */
    private void sendVerifyCode() {
        LoginVerifyCodeQuery query = new LoginVerifyCodeQuery();
        query.CertNo = certNo;
        query.IDNo = IDNo;
        query.PhoneNumber = phoneNumber;
        BaseRequest<LoginVerifyCodeQuery> request = new BaseRequest<>(query);
        // Only the code request sets APPKey here; submitLogin leaves it to BaseRequest.
        request.APPKey = "verify_code";
        // Called once all query fields are filled in.
        request.sign();

        APiController.getInstance().requestWithClass("DA/Login/GetVerificationCodeForLogin", request, LoginVerifyCodeResponse.class, new HttpBaseCallBack() {
            @Override
            public void onStart() {
                //开始获取验证码,顺便变色
                loadingDrawable.start(ContextCompat.getColor(LoginActivity.this, R.color.color_ffffff), 2, 8);
            }

            @Override
            public void onFinish() {
                loadingDrawable.stop();
            }

            @Override
            public void onError(Exception e) {
                // The animation is stopped here as well as in onFinish, so it clears on the
                // error path too.
                showError(e);
                loadingDrawable.stop();
            }

            @Override
            public void onSuccess(Object response) {
                handleVerifyCodeResponse((LoginVerifyCodeResponse) response);
            }

            public void handleVerifyCodeResponse(LoginVerifyCodeResponse resp) {
                // An empty key is treated as failure with no message. The login button stays
                // disabled and no countdown starts.
                if (TextUtils.isEmpty(resp.APPKey)) {
                    return;
                }
                //成功,登陆按钮允许点击
                binding.loginText.setEnabled(true);
                showToast("获取验证码成功");
                //登录标识存入公用偏好设置
                AppKeyPreference.getInstance().edit()
                        .setAppKey(resp.APPKey)
                        .apply();
                //倒计时
                startCountdown();
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                return false;
            }
        });
    }

    /**
     * 请求提交登陆
     */
    private void submitLogin() {
        LoginByDriverQuery query = new LoginByDriverQuery();
        query.CertNo = certNo;
        query.IDNo = IDNo;
        query.PhoneNumber = phoneNumber;
        query.SMSCode = smsCode;
        // The device id is read at submit time and kept in appId, so the success handler stores
        // the same value that was sent.
        appId = AppTool.getDeviceId(this);
        query.APPID = appId;
        query.OperType = 0;
        query.OperVer = Build.VERSION.RELEASE;
        query.OperInfo = AppTool.getSystemVersionInfo(this);
        query.ApplicationVer = AppTool.getAppVersionName(this);
        query.ApplicationInfo = "";
        query.MapType = 0;

        BaseRequest<LoginByDriverQuery> request = new BaseRequest<>(query);
        request.sign();


        APiController.getInstance().requestWithClass("DA/Login/InByDriver", request, LoginByDriverResponse.class, new HttpBaseCallBack() {
            @Override
            public void onStart() {
                // Shows the dialog created in initViews.
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(Exception e) {
                showError(e);
                // Dismissed here too, so the dialog closes on the error path.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Object response) {
                handleLoginResponse((LoginByDriverResponse) response);
            }

            public void handleLoginResponse(LoginByDriverResponse resp) {
                // On a rejected login the server's message is shown and the user stays on this
                // screen with the inputs intact.
                if (!resp.Success) {
                    showToast(resp.Message);
                } else {
                    //登录标识存入公用偏好设置
                    AppKeyPreference.getInstance().edit()
                            .setCertNo(certNo)
                            .setIDNo(IDNo)
                            .setPhoneNumber(phoneNumber)
                            .setAppId(appId)
                            .apply();
                    // MainActivity is started before finish(), so login is removed from the back
                    // stack.
                    MainActivity.start(LoginActivity.this);
                    finish();
                }
            }

            @Override
            public boolean shouldSuppressErrorToast() {
                return false;
            }
        });
    }
}
