/*
 * The three outcomes PermissionFragment reports; MyPermission forwards each one to its Action.
 */
package com.alnevex.renttaxidriver.util.permission;

import java.util.List;

/**
 * 支持同意、不同意/拒绝、永不再提示拒绝(对于被APP开关禁止的权限也属于该不同意情况)回调
 */
public interface PermissionListener {

    void onGranted(List<String> grantedList);

    void onRationale(List<String> rationaledList);

    void onDenied(List<String> deniedList);
}
