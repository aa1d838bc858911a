/*
 * Shows a driver's profile that arrives through the launching intent, and offers logout and a
 * route to the phone-unbinding screen. start packs the DriverDetailInfoResponse into an extra.
 * onCreate reads it back, builds the title bar and a hidden loading dialog, wires the click
 * handlers, then fills the views. Logout first asks for confirmation, then sends a signed request
 * to the logout endpoint, and its callbacks open the login screen and end the process. The info
 * object may be null, and both the display code and the phone click check for that.
 */
package com.alnevex.renttaxidriver.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alnevex.nutil.dialog.GciDialogManager2;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.api.APiController;
import com.alnevex.renttaxidriver.api.HttpBaseCallBack;
import com.alnevex.renttaxidriver.api.request.LogoutByDriverQuery;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.DriverDetailInfoResponse;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.databinding.ActivityPersonalInfoBinding;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.sharePreference.UnreadMsgreference;
import com.alnevex.renttaxidriver.ui.login.LoginActivity;
import com.alnevex.renttaxidriver.util.AppTool;
import com.alnevex.renttaxidriver.util.DialogUtil;
import com.alnevex.renttaxidriver.util.GlideUtil;
import com.alnevex.renttaxidriver.util.StringUtil;
import com.alnevex.renttaxidriver.util.TitleBar;

public class PersonalInfoActivity extends MyBaseActivity {

    /**
     * Extra key used by both start and readDriverInfo. The info only arrives if both use the same
     * key.
     */
    private static final String DRIVER_INFO_KEY = "driver_info";
    /**
     * Null when the activity was started without the extra. In that case showDriverInfo leaves
     * every view unfilled and the phone row passes an empty string.
     */
    private DriverDetailInfoResponse driverInfo;
    private ActivityPersonalInfoBinding binding;
    private TitleBar titleBar;
    private AlertDialog logoutDialog;

    /**
     * The info goes into the intent as a parcelable extra and is read back with
     * getParcelableExtra, so the object must survive that round trip.
     */
    public static void start(Context context, DriverDetailInfoResponse info) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(DRIVER_INFO_KEY, info);
        context.startActivity(intent);
    }

    /**
     * Built lazily on the first logout tap and kept afterwards, so later taps reuse the same
     * dialog instead of building a new one.
     */
    private AlertDialog exitConfirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_info);

        // readDriverInfo must run before showDriverInfo and before the phone row can be tapped,
        // since both read driverInfo.
        readDriverInfo();

        initTitleBar();

        setListeners();

        showDriverInfo();
    }

    private void readDriverInfo() {
        driverInfo = getIntent().getParcelableExtra(DRIVER_INFO_KEY);
    }

    private void initTitleBar() {
        setStatusBarColor(this, R.color.appColor);
        titleBar = new TitleBar.Builder(binding.titleBar)
                .setTitleColored("个人信息", ContextCompat.getColor(this, R.color.white))
                .setLeftBackButton(R.string.iconfont_back,
                        ContextCompat.getColor(this, R.color.white), this)
                .setBarBackground(ContextCompat.getColor(this, R.color.appColor))
                .build();
        // The loading dialog is built and hidden at once. logout's onStart can then just show it,
        // and the callbacks can dismiss it without checking for null.
        logoutDialog = GciDialogManager2.getInstance().showLoadingDialog(this, true, "退出中...");
        logoutDialog.dismiss();
    }

    private void setListeners() {
        binding.tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (exitConfirmDialog == null) {
                    exitConfirmDialog = DialogUtil.showDoubleChoiceDialog(PersonalInfoActivity.this,
                            "是否确认退出登录?", new String[] {"取消", "确定"}, new DialogUtil.OnDoubleClickListener() {
                                @Override
                                public void onFirstChoice() {

                                }

                                @Override
                                public void onSecondChoice() {
                                    // logout only starts the asynchronous request, so the two
                                    // preference clears below run as soon as it returns, before
                                    // any callback.
                                    logout();
                                    AppKeyPreference.getInstance().edit().clear();
                                    UnreadMsgreference.getInstance().edit().clear();
                                }
                            });
                }
                exitConfirmDialog.show();
            }
        });
        binding.rlyPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to an empty string when no info was passed. UnbindMobileActivity then
                // prefills an empty field.
                String phoneNumber = driverInfo != null ? driverInfo.PhoneNumber : "";
                UnbindMobileActivity.start(PersonalInfoActivity.this, phoneNumber);
            }
        });
    }

    private void showDriverInfo() {
        if (driverInfo == null) return;
        binding.tvNameValue.setText(driverInfo.DriverName);
        binding.tvPhoneNumber.setText(driverInfo.PhoneNumber);
        binding.tvCompanyValue.setText(driverInfo.CompanyName);
        binding.tvSexValue.setText(driverInfo.Sex);
        // The ID number and the certificate number go through StringUtil masking helpers; the
        // other fields are shown as received.
        binding.tvIdValue.setText(StringUtil.maskIdCard(driverInfo.IDNo));
        binding.tvCarValue.setText(driverInfo.PlateNo);
        binding.tvQualificationValue.setText(StringUtil.maskSegment(driverInfo.CertNo));
        // headshot_default fills the head view when no driver image is loaded.
        GlideUtil.getInstance().loadImage(this, driverInfo.DriverImg,
                R.mipmap.headshot_default, binding.ivHead, true);
    }


    /**
     * The request's result does not change what happens next. onError and onFinish both dismiss
     * the dialog, open login, finish and end the process. onSuccess does nothing itself.
     */
    private void logout() {
        LogoutByDriverQuery requestBody = new LogoutByDriverQuery();
        // The device id from AppTool identifies which device is logging out.
        requestBody.APPID = AppTool.getDeviceId(this);
        BaseRequest request = new BaseRequest(requestBody);
        // The request is signed only after the body's APPID is set.
        request.sign();
        // The response is typed as Object because onSuccess ignores it.
        APiController.getInstance().requestWithClass("DA/Login/OutByDriver", request, Object.class,
                new HttpBaseCallBack<Object>() {
                    @Override
                    public void onStart() {
                        logoutDialog.show();
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onError(Exception e) {
                        // The error is reported first, then the same exit path as onFinish runs.
                        showError(e);
                        logoutDialog.dismiss();
                        LoginActivity.startLogin(PersonalInfoActivity.this);
                        finish();
                        System.exit(0);
                    }

                    @Override
                    public void onFinish() {
                        logoutDialog.dismiss();
                        LoginActivity.startLogin(PersonalInfoActivity.this);
                        finish();
                        System.exit(0);
                    }

                    // Returning false lets the request layer show its error toast as usual.
                    @Override
                    public boolean shouldSuppressErrorToast() {
                        return false;
                    }
                });
    }
}
