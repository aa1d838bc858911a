/*
 * Runs a runtime-permission request for one or more permissions and reports the outcome through up
 * to three Action callbacks set with chained setters. Before Android 6.0 it probes each permission
 * with PermissionChecker and reports the whole request as either granted or denied. From 6.0 on it
 * asks the system only for the permissions not yet granted, through a headless PermissionFragment
 * added to the ContextSource's fragment manager. The fragment's listener removes the fragment and
 * then forwards each result list to the matching Action. Set the callbacks before
 * requestPermissions, because the pre-6.0 and already-granted paths call them synchronously inside
 * it.
 */
package com.alnevex.renttaxidriver.util.permission;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyPermission {

    private static final String TAG = "MyPermission";

    /**
     * Provides the context for permission checks and the fragment manager that hosts the request
     * fragment; it is fixed at construction.
     */
    private ContextSource contextSource;

    // 回调器，针对所有需要的权限
    private Action grantedAction, rationaleAction, deniedAction;

    /*
     * 入口方法
     */
    public static MyPermission create(ContextSource contextSource) {
        // The constructor is private, so this is the only way to get an instance; chain onGranted,
        // onRationale and onDenied on the result before calling requestPermissions.
        return new MyPermission(contextSource);
    }

    /*
     * 构造时就传入Activity，否则无法启动fragment执行权限请求
     */
    private MyPermission(ContextSource contextSource) {
        this.contextSource = contextSource;
    }

    /*
     * 支持单、多个权限同时
     * 注：分析当前手机API是否兼容，否则使用我们二次封装的检查
     */
    public void requestPermissions(String[] allPermissions) {
            // 检查是否有未授权的权限
            boolean hasUngranted = hasUngranted(allPermissions);
            // Before 6.0 the result depends entirely on allChecked. With an empty array, both
            // branches end in notifyGranted with an empty list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // 6.0 以下的系统
                if (!allChecked(allPermissions)) {
                    // 所以交给我们单独检查、分析
                    // 如果存在认为权限未被打开的情况，不管是什么原因，都向执行者，通过回调的方式反馈
                    if (deniedAction != null) deniedAction.onResult(Arrays.asList(allPermissions));
                } else {
                    // 如果allChecked()没有issue，则authed
                    notifyGranted(Arrays.asList(allPermissions));
                }
            } else {
                // 如果还存在未认证的权限
                if (hasUngranted) {
                    // 收集起来
                    List<String> ungrantedPermissions = collectUngranted(allPermissions);
                    // Only the missing permissions go to the fragment, so its callbacks see only
                    // those. Example: requesting [CAMERA, CALL_PHONE] while CALL_PHONE is already
                    // held asks for and reports only [CAMERA].
                    requestViaFragment(
                            ungrantedPermissions.toArray(new String[ungrantedPermissions.size()]));
                } else {
                    // 没有未认证的权限
                    notifyGranted(Arrays.asList(allPermissions));
                }
            }
        }

    /**
     * 设置各回调
     */
    public MyPermission onGranted(Action action) {
        // Each setter replaces any earlier Action and returns this for chaining; a null Action
        // means that outcome is silently skipped.
        this.grantedAction = action;
        return this;
    }

    public MyPermission onRationale(Action action) {
        this.rationaleAction = action;
        return this;
    }

    public MyPermission onDenied(Action action) {
        this.deniedAction = action;
        return this;
    }


    /**
     * 2. 利用fragment处理复杂的权限申请
     */
    private void requestViaFragment(String[] allPermissions) {
        // The listener reads the Action fields when a result arrives, not when the listener is
        // created.
        final PermissionFragment fragment = PermissionFragment.newInstance(allPermissions);
        // 回调外部设置的权限
        fragment.setListener(new PermissionListener() {
            @Override
            public void onGranted(List<String> grantedList) {
                // The removal is scheduled before the Action runs, so it still happens if the
                // Action throws.
                removeFragment(fragment);
                if(grantedAction != null) grantedAction.onResult(grantedList);
            }

            @Override
            public void onRationale(List<String> rationaledList) {
                removeFragment(fragment);
                if(rationaleAction != null) rationaleAction.onResult(rationaledList);
            }

            @Override
            public void onDenied(List<String> deniedList) {
                removeFragment(fragment);
                if(deniedAction != null) deniedAction.onResult(deniedList);
            }
        });
        // commitNow applies the add synchronously, so the fragment's onCreate, which sends the
        // system request, can run before this method returns.
        contextSource.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
    }

    /**
     * Skips fragments that are no longer attached. commitAllowingStateLoss lets the removal go
     * ahead even after the host has saved its state, where a plain commit would throw.
     */
    private void removeFragment(PermissionFragment fragment) {
        if (fragment.isAdded()) {
            contextSource.getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * 1. 通知全部权限已授权
     */
    private void notifyGranted(List<String> allPermissions) {
        // Used when nothing needs asking; it reports the full requested list, not only newly
        // granted permissions.
        if(grantedAction != null) grantedAction.onResult(allPermissions);
    }

    /**
     * 检查是否有未授权的权限
     */
    private boolean hasUngranted(String[] allPermissions) {
        // Stops at the first permission that is not granted; its only job is to decide whether the
        // fragment path is needed.
        for (String permission : allPermissions) {
            if (ContextCompat.checkSelfPermission(contextSource.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 收集未被授权的权限
     * @see #hasUngranted(String[] allPermissions)
     */
    private List<String> collectUngranted(String[] allPermissions) {
        // Uses the same check as hasUngranted but keeps every missing permission, in input order
        // and including duplicates.
        List<String> ungranted = new ArrayList<>();
        for (String permission : allPermissions) {
            if (ContextCompat.checkSelfPermission(contextSource.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                ungranted.add(permission);
            }
        }
        return ungranted;
    }

    /**
     * @return 所有权限是否都通过自行检查（用于6.0以前）
     */
    private boolean allChecked(String[] permissions) {
        // All-or-nothing: a single failing probe makes the whole request count as denied, and
        // PermissionChecker returns false for any permission it has no case for.
        for (String permission : permissions) {
            if (!PermissionChecker.checkPermission(contextSource.getContext(), permission)) {
                return false;
            }
        }
        return true;
    }
}
