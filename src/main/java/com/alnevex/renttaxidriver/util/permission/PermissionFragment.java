/*
 * Shows the system permission dialog without any UI of its own. The permission array travels in
 * the fragment's arguments, onCreate submits it, and onRequestPermissionsResult sorts the answers
 * into denied and never-ask-again lists before notifying one PermissionListener. Results reach the
 * caller only if setListener has been called before they arrive; MyPermission does this before
 * adding the fragment.
 */
package com.alnevex.renttaxidriver.util.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 授权的具体过程在这个Fragment中执行
 */
public class PermissionFragment extends Fragment {

    /**
     * The single receiver of results; when it is null, every dispatch is dropped.
     */
    private PermissionListener listener;

    private static final int REQUEST_CODE = 100;

    /**
     * Bundle key for the permission array; arguments are kept when the fragment is recreated.
     */
    private static final String ARGS_PERMISSIONS = "all_permissions";


    public static PermissionFragment newInstance(String[] allPermissions) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(ARGS_PERMISSIONS, allPermissions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getArguments().getStringArray(ARGS_PERMISSIONS);
        if (permissions != null && permissions.length > 0) {
            // Requesting through the fragment routes the answer back to this fragment's
            // onRequestPermissionsResult. A null or empty array sends no request, so no callback
            // ever fires.
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    /**
     * 统一处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        List<String> deniedPermissions = new ArrayList<>();
        // grantResults and permissions are parallel arrays, so index i pairs each answer with its
        // permission.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // 收集所有未被授权的权限
                deniedPermissions.add(permissions[i]);
            }

        }

        // 收集被拒绝且不再提示的权限
        List<String> foreVerDeniedPermissions = new ArrayList<>();
        for (int i = 0; i < deniedPermissions.size(); i++) {
            // After a denial, false here means the system will no longer show the prompt, for
            // example because the user chose not to be asked again, so the permission is treated
            // as permanently denied.
            boolean rationaleUngranted = shouldShowRequestPermissionRationale(deniedPermissions.get(i));
            if (!rationaleUngranted) {
                foreVerDeniedPermissions.add(deniedPermissions.get(i));
            }
        }

        // 1. 权限同意/全部同意
        // 2. 权限拒绝/部分拒绝
        if (deniedPermissions.isEmpty()) {
            // 权限同意
            dispatchGranted(Arrays.asList(permissions));
        } else {
            // Every denial reaches onRationale. If at least one denial is permanent, onDenied
            // fires afterwards as well, so one request can produce both callbacks.
            dispatchRationale(deniedPermissions);
            // 存在不再提示的被拒权限时，回调权限拒绝
            if (!foreVerDeniedPermissions.isEmpty()) {
                dispatchDenied(Arrays.asList(permissions));
            }
        }

    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * 回调告诉外界即可,至于如何处理,外界自行考虑
     */
    private void dispatchGranted(List<String> permissions) {
        if (listener != null) listener.onGranted(permissions);
    }

    private void dispatchRationale(List<String> permissions) {
        if (listener != null) listener.onRationale(permissions);
    }

    private void dispatchDenied(List<String> permissions) {
        if (listener != null) listener.onDenied(permissions);
    }
}
