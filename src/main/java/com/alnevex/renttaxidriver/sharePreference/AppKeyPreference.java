/*
 * Keeps the driver's login credentials, app id, push id and a permission-check flag in the private
 * preferences file AppKeyPreference through one eagerly created instance. Getters read each string
 * from disk once and keep it in a field; Editor setters update that field at once and stage the
 * disk write until apply(). isLoginInfoComplete combines four of the values and is what
 * AlertManager checks before handling a push.
 */
package com.alnevex.renttaxidriver.sharePreference;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class AppKeyPreference extends BasePreference {

    private static final String PREF_NAME = "AppKeyPreference";
    private static final String KEY_APP_KEY = "APPKEY";
    private static final String KEY_CERT_NO = "Cert_No";
    private static final String KEY_ID_NO = "ID_No";
    private static final String KEY_PHONE_NUMBER = "Phone_Number";
    private static final String KEY_APP_ID = "APP_ID";
    private static final String KEY_PUSH_ID = "PUSH_ID";

    private static final String KEY_CHECK_PERMISSION = "CHECK_PERMISSION";

    /**
     * Created when the class loads, which calls BaseApp.getInstance() through BasePreference.
     */
    private static AppKeyPreference instance = new AppKeyPreference();
    /**
     * null means not loaded yet; any stored value, even an empty one, stops further disk reads.
     */
    private String appKey = null;
    private String CertNo = null;
    private String IDNo = null;
    private String PhoneNumber = null;
    private String appId = null;
    private String PushID = null;
    private boolean checkPermission = true;

    public static AppKeyPreference getInstance() {
        return instance;
    }

    private AppKeyPreference() {
        super(PREF_NAME);
    }

    public String getAppKey() {
        if (appKey == null) {
            // The default is a single space rather than empty; isLoginInfoComplete trims it, so a
            // missing key still counts as empty.
            appKey = preferences.getString(KEY_APP_KEY, " ");
        }
        return appKey;
    }

    public String getCertNo() {
        if (CertNo == null) {
            CertNo = preferences.getString(KEY_CERT_NO, "");
        }
        return CertNo;
    }

    public String getIDNo() {
        if (IDNo == null) {
            IDNo = preferences.getString(KEY_ID_NO, "");
        }
        return IDNo;
    }

    public String getPhoneNumber() {
        if (PhoneNumber == null) {
            PhoneNumber = preferences.getString(KEY_PHONE_NUMBER, "");
        }
        return PhoneNumber;
    }

    public String getAppId() {
        if (appId == null) {
            appId = preferences.getString(KEY_APP_ID, "");
        }
        return appId;
    }

    public String getPushID() {
        if (PushID == null) {
            PushID = preferences.getString(KEY_PUSH_ID, "");
        }
        return PushID;
    }

    //设置项
    public boolean getCheckPermission(){
        // Not cached: read from preferences on every call, with true as default.
        checkPermission = preferences.getBoolean(KEY_CHECK_PERMISSION, true);
        return  checkPermission;
    }

    public boolean isLoginInfoComplete() {
        // All four must be non-empty; e.g. app key "abc", cert and ID numbers present but phone
        // number "" gives false.
        if (TextUtils.isEmpty(getAppKey().trim())
                || TextUtils.isEmpty(getCertNo())
                || TextUtils.isEmpty(getIDNo())
                || TextUtils.isEmpty(getPhoneNumber())) {
            return false;
        }
        return true;
    }

    public Editor edit() {
        return new Editor(preferences.edit());
    }

    public class Editor {
        private final SharedPreferences.Editor editor;

        Editor(SharedPreferences.Editor edit) {
            editor = edit;
        }

        public Editor setAppKey(String appKey) {
            // The cache changes before apply(), so getters see the new value even if apply() is
            // never called and nothing reaches disk.
            AppKeyPreference.this.appKey = appKey;
            editor.putString(KEY_APP_KEY, AppKeyPreference.this.appKey);
            return this;
        }

        public Editor setCertNo(String CertNo) {
            AppKeyPreference.this.CertNo = CertNo;
            editor.putString(KEY_CERT_NO, AppKeyPreference.this.CertNo);
            return this;
        }

        public Editor setIDNo(String IDNo) {
            AppKeyPreference.this.IDNo = IDNo;
            editor.putString(KEY_ID_NO, AppKeyPreference.this.IDNo);
            return this;
        }

        public Editor setPhoneNumber(String PhoneNumber) {
            AppKeyPreference.this.PhoneNumber = PhoneNumber;
            editor.putString(KEY_PHONE_NUMBER, AppKeyPreference.this.PhoneNumber);
            return this;
        }

        public Editor setAppId(String appId) {
            AppKeyPreference.this.appId = appId;
            editor.putString(KEY_APP_ID, appId);
            return this;
        }

        public Editor setPushID(String pushId) {
            AppKeyPreference.this.PushID = pushId;
            editor.putString(KEY_PUSH_ID, pushId);
            return this;
        }

        public Editor setCheckPermission(boolean isCheck) {
            AppKeyPreference.this.checkPermission = isCheck;
            editor.putBoolean(KEY_CHECK_PERMISSION, isCheck);
            return this;
        }

        public void apply() {
            editor.apply();
        }

        /**
         * Blanks only the four login fields and applies; app id, push id and the permission flag
         * stay, and isLoginInfoComplete then returns false.
         */
        public void clear() {
            setAppKey("");
            setCertNo("");
            setIDNo("");
            setPhoneNumber("");
            apply();
        }
    }
}
