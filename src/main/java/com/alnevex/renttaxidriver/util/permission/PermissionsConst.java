package com.alnevex.renttaxidriver.util.permission;

import android.Manifest;

/*
 * 1. 收集全部权限
 * 2. 根据请求方法,比如单个、多个权限同时过来,检查并分类,未被认证的 和 第一次被拒绝的
 * 3. 支持onGranted、onRationale、onDeny 三种回调, 同意/拒绝
 */
public class PermissionsConst {

    /**
     * Used as switch case labels, so they must stay compile-time constants.
     */
    public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    public static final String CAMERA = Manifest.permission.CAMERA;
}
