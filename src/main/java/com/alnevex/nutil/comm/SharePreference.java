/*
 * Wraps one SharedPreferences file named after the package plus "_preferences" and offers typed
 * getters and setters for login, version, download path, push and app settings, plus generic
 * string access. getInstance lazily builds a process-wide instance from the first context it is
 * given. Every setter writes through an editor and calls commit, which writes synchronously; the
 * returned success flag is ignored.
 */
package com.alnevex.nutil.comm;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述:系统配置文件访问
 * <p>
 * 该单例类完成了对系统配置文件的读取操作，在使用时，请按照要求使用getInstance方法获取单例
 */
public class SharePreference {

    /**
     * Stored key names; changing one leaves values saved under the old name unreachable.
     */
    private static final String KEY_USER_ID = "userId"; // 用户ID
    private static final String KEY_USER_PWD = "userPwd"; // 用户密码
    private static final String KEY_IS_FIRST = "isFirst"; // 是否第一次进入应用
    private static final String KEY_AUTO_LOGIN = "isAutoLogin"; // 用户是否自动登录
    private static final String KEY_CURR_VER = "currVer"; // 当前版本号
    private static final String KEY_APK_DIR = "apkDir"; // Apk下载文件路径
    private static final String KEY_PUSH_CALL_BACK = "pushCallBack";// 推送回调地址
    private static final String KEY_APP_ID = "AppId";
    private static final String KEY_PUSH_BILL_SYSTEM = "pushBillSystem"; // 推送到批次系统

    private String preferencesName = "";
    /**
     * Opened once in the constructor with MODE_PRIVATE and reused by every accessor.
     */
    private SharedPreferences preferences; // 本机system的配置文件
    private static SharePreference instance; // 唯一的系统配置单例

    /**
     * Public, so callers can also build extra instances, and all of them open the same file by
     * name.
     */
    public SharePreference(Context context) {
        // 获取SharedPreferences配置文件名
        preferencesName = context.getPackageName() + "_preferences";
        // 获取实例
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    /**
     * 获取唯一的全局单例
     */
    public static synchronized SharePreference getInstance(
            Context context) {

        // Once the instance exists, the context passed on later calls is ignored.
        if (instance == null) {
            instance = new SharePreference(context);
        }
        return instance;
    }

    /**
     * 根据配置文件的值判断用户是否为自动登录
     *
     * @return true为自动登录, false为非自动登录
     */
    public boolean isAutoLogin() {
        return preferences.getBoolean(KEY_AUTO_LOGIN, false);
    }

    /**
     * 设置是否自动登录
     */
    public void setAutoLogin(Boolean isAutoLogin) {
        SharedPreferences.Editor editor = preferences.edit();
        // A null Boolean argument throws NullPointerException when unboxed for putBoolean.
        editor.putBoolean(KEY_AUTO_LOGIN, isAutoLogin);
        editor.commit();
    }

    /**
     * 根据配置文件的值判断用户是否第一次进入应用
     *
     * @return true为第一次进入,false为不是第一次进入
     */
    public boolean isFirst() {
        // Defaults to true, so a fresh install reads as the first launch until setFirst(false) is
        // saved.
        return preferences.getBoolean(KEY_IS_FIRST, true);
    }

    /**
     * 设置是否第一次进入应用
     */
    public void setFirst(Boolean isFirst) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_IS_FIRST, isFirst);
        editor.commit();
    }

    /**
     * 获取配置文件里配置的用户Id
     *
     * @return 用户Id
     */
    public String getUserId() {
        // Missing string values read as an empty string, never null, in every string getter here.
        return preferences.getString(KEY_USER_ID, "");
    }

    /**
     * 设置用户Id
     */

    public void setUserId(String userId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_ID, userId);
        editor.commit();
    }

    /**
     * 获取密码,保持明文
     */
    public String getPassword() {
        return preferences.getString(KEY_USER_PWD, "");
    }

    /**
     * 修改密码
     */
    public void setPassword(String password) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_PWD, password);
        editor.commit();
    }

    /**
     * 获取当前版本号
     */
    public String getCurrentVersion() {
        return preferences.getString(KEY_CURR_VER, "");
    }

    /**
     * 设置当前版本号
     */
    public void setCurrentVersion(String version) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_CURR_VER, version);
        editor.commit();
    }

    /**
     * 获取apk下载路径
     */
    public String getApkDir() {
        return preferences.getString(KEY_APK_DIR, "");
    }

    /**
     * 设置Apk下载文件路径
     */
    public void setApkDir(String apkDir) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_APK_DIR, apkDir);
        editor.commit();
    }

    /**
     * 获取配置文件里配置的推送回调地址
     *
     * @return 推送回调地址
     */
    public String getPushCallBack() {
        return preferences.getString(KEY_PUSH_CALL_BACK, "");
    }

    /**
     * 设置推送回调地址
     */

    public void setPushCallBack(String pushCallBack) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PUSH_CALL_BACK, pushCallBack);
        editor.commit();
    }

    /**
     * 获取配置文件里配置的AppId
     *
     * @return appId
     */
    public String getAppId() {
        return preferences.getString(KEY_APP_ID, "");
    }

    /**
     * 设置AppId
     */

    public void setAppId(String appId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_APP_ID, appId);
        editor.commit();
    }

    /**
     * 获取批次系统
     *
     * @return 批次系统
     */
    public String getPushBillSystem() {
        return preferences.getString(KEY_PUSH_BILL_SYSTEM, "");
    }

    /**
     * 设置批次系统
     */

    public void setPushBillSystem(String pushBillSystem) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_PUSH_BILL_SYSTEM, pushBillSystem);
        editor.commit();
    }

    /**
     * 保存key/value
     */
    public void putString(String key, String value) {
        // Shares the file with the named keys, so passing a key such as "userId" overwrites the
        // value that setUserId stores.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取key对应的value的值
     */
    public String getString(String name) {
        // Returns an empty string both for a missing key and for a stored empty value, so the two
        // cannot be told apart.
        return preferences.getString(name, "");
    }
}
