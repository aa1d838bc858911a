/*
 * Splash screen that shows the app version, checks five location, storage and phone-state
 * permissions, then forwards and finishes itself. It goes to MainActivity when the saved login
 * info is complete and to login otherwise. With every permission already held, or once the
 * one-time request has been made, it waits 1.5 seconds before forwarding. Otherwise it asks once;
 * onRequestPermissionsResult clears the first-time flag and hands the result to
 * PermissionDispatcher, whose callbacks decide when to forward.
 */
package com.alnevex.renttaxidriver.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.TextView;

import com.alnevex.nutil.PermissionDispatcher.PermissionDispatcher;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.base.MyBaseActivity;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.ui.login.LoginActivity;
import com.alnevex.renttaxidriver.util.AppTool;

import java.util.List;

/**
 * 类描述：闪屏界面
 */

public class LauncherActivity extends MyBaseActivity
    implements PermissionDispatcher.PermissionCallbacks {

    private static final String TAG = "LaunchActivity";

    /**
     * Request code passed to PermissionDispatcher with the request and handed back in its
     * callbacks.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 124;

    /**
     * Requested together. onPermissionsGranted forwards only when the granted list is as long as
     * this array, which has five entries.
     */
    public static final String[] needPermissions = {
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_PHONE_STATE
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        tvVersion.setText("v " + AppTool.getAppVersionName(this));

        checkPermissions();
    }

    /**
     * 获取快捷键启动类型
     */
    private int getShortcutType() {
        // Shortcut type from the launching intent, 0 when absent, passed on to MainActivity.
        return getIntent().getIntExtra("shortcutType", 0);
    }


    /**
     * 跳转到下一个界面
     */
    private void navigateToNext() {
        if (AppKeyPreference.getInstance().isLoginInfoComplete()) {
            //如果已经登录
            //直接进入首页
            MainActivity.startWithShortcut(this, getShortcutType());
        } else {
            LoginActivity.startLoginSimple(this);
        }
        // Finishing removes the splash from the back stack, so pressing back on the next screen
        // does not return here.
        finish(); //关闭自己
    }

    /**
     * 检查并申请权限
     */
    protected void checkPermissions() {
        if (PermissionDispatcher.hasPermissions(this, needPermissions)) {
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    navigateToNext();
                }
            }, 1500L);
        } else {
            // getCheckPermission stays true until onRequestPermissionsResult clears it, so the
            // system prompt appears once. Later launches that still lack permissions skip the
            // prompt and forward after the delay.
            if (AppKeyPreference.getInstance()
                .getCheckPermission()) { //只在首次申请权限，申请过后不再提示
                PermissionDispatcher.requestPermissions(this, getString(R.string.app_location_permission),
                    REQUEST_LOCATION_PERMISSION, needPermissions);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        navigateToNext();
                    }
                }, 1500L);
            }
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is cleared before the result is dispatched, so a denial also stops future
        // prompts.
        AppKeyPreference.getInstance().edit().setCheckPermission(false).apply();
        PermissionDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsGranted: " + perms);
        // A partial grant does not forward from here.
        if (perms.size() == needPermissions.length) {
            navigateToNext();
        }
    }

    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.d(TAG, "onPermissionsDenied: " + perms);
        Dialog dialog = new AlertDialog.Builder(this).setTitle("提示")
            .setMessage("拒绝权限将会导致一些功能无法使用哦")
            .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    navigateToNext();
                }
            })
            .create();
        // Touches outside do not dismiss the dialog, so its button, which forwards, is the usual
        // way out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

}
