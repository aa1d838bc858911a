/*
 * Runs the scan-and-check flow. start reinitializes against the server when the last init is older
 * than nine minutes; otherwise it opens the scanner directly. init stores the key, user id, server
 * URL and source the server returns, then opens GciCheckActivity, which passes a scanned code back
 * to submitCode. submitCode builds a signed query URL and hands it to onUrlReady. Progress and
 * errors reach the OnGciCheckCallBack given to start through a handler on the main looper.
 */
package com.alnevex.nutil.check;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alnevex.nutil.AppUtil;
import com.alnevex.nutil.check.model.GciCheckInitModel;
import com.alnevex.nutil.check.model.GciCheckInitResponse;
import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.comm.Des;
import com.alnevex.nutil.comm.MD5;
import com.alnevex.nutil.http.OnHttpResponse;
import com.google.zxing.WriterException;

import java.net.URLEncoder;

/**
 * 扫码验证管理类
 */
public class GciCheckManager {
    private static GciCheckManager instance;
    private String appId = "";
    private String appSecret = "";
    private String key = "";
    private long lastInitTime = 0;
    private String signKey = "";
    private int fromSource = 1;
    /**
     * A locally generated id, used until init replaces it with the response's timestamp value.
     */
    private String userId = CommonTool.generateMd5Uuid();
    private String desKey = "";


    private String serverUrl = "";
    private boolean testMode = false;

    private OnGciCheckCallBack callBack = null;

    public static GciCheckManager getInstance() {

        if (instance == null) {
            instance = new GciCheckManager();
        }
        return instance;
    }

    /**
     * ticketKey becomes signKey, which signs scanned codes; desKey signs request envelopes in
     * GciCheckHttpController.
     */
    public GciCheckManager setConfig(String appId, String appSecret, String ticketKey, String desKey) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.signKey = ticketKey;
        this.desKey = desKey;
        return this;
    }

    private static final int MSG_START = 1;
    private static final int MSG_SUCCESS = 2;
    private static final int MSG_ERROR = 3;
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread the HTTP
     * response arrives on.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    if (callBack != null) {
                        callBack.onStart();
                    }
                    break;
                case MSG_SUCCESS:
                    if (callBack != null) {
                        callBack.onSuccess();
                    }
                // Reached for MSG_ERROR and, with no break above, after MSG_SUCCESS too; a success
                // message carries no obj, so err is null there and onError is not called.
                case MSG_ERROR:
                    ErrorMessagebox err = (ErrorMessagebox) msg.obj;
                    if (callBack != null && err != null) {
                        callBack.onError(err.code, err.message);
                    }
                    break;
            }
        }
    };


    public void start(final Activity activity, OnGciCheckCallBack callBack) {
        this.callBack = callBack;

        //如果距离上一次时间大于9分钟，初始密钥
        if (System.currentTimeMillis() - lastInitTime > (1000 * 60 * 9)) {
            // lastInitTime starts at 0, so the first start always initializes; a start 5 minutes
            // after a successful init goes straight to the scanner.
            init(activity);
        } else {
            openScanner(activity);
        }

    }

    /**
     * 初始化
     */
    private void init(final Activity activity) {
        // Sets the shared application context before the AppUtil calls below run.
        AppUtil.appContext = activity.getApplicationContext();
        GciCheckInitModel model = new GciCheckInitModel();
        model.channel = AppUtil.getChannel(activity);
        model.deviceId = AppUtil.getDeviceId();
        model.appId = this.appId;
        model.appSecret = this.appSecret;

        mHandler.sendEmptyMessage(MSG_START);

        GciCheckHttpController.getInstance().send(GciCheckHttpController.ANDROID_INIT_ACTION
                , model, null, new OnHttpResponse(GciCheckInitResponse.class) {
                    @Override
                    public void onSuccess(Object o, Object model) throws WriterException {
                        handleInitResponse((GciCheckInitResponse) o, model);
                    }

                    public void handleInitResponse(GciCheckInitResponse respModel, Object sendModel) {
                        // Stores the session values that sign and submitCode put into every query.
                        // lastInitTime changes only on success, so after a failed init the next
                        // start tries again.
                        key = respModel.sign;
                        lastInitTime = System.currentTimeMillis();
                        userId = respModel.timestamp;
                        serverUrl = respModel.Url;
                        fromSource = respModel.status;
                        mHandler.sendEmptyMessage(MSG_SUCCESS);
                        openScanner(activity);
                    }

                    @Override
                    public void onError(int code, String message, Object model) {
                        ErrorMessagebox err = new ErrorMessagebox();
                        err.code = code;
                        err.message = message;

                        Message msg = new Message();
                        msg.what = MSG_ERROR;
                        msg.obj = err;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public boolean onFailure(int code, Exception e) {
                        ErrorMessagebox err = new ErrorMessagebox();
                        err.code = code;
                        // A failure always reports a fixed timeout message, whatever the
                        // exception, before the base class handles it.
                        err.message = "请求超时";

                        Message msg = new Message();
                        msg.what = MSG_ERROR;
                        msg.obj = err;
                        mHandler.sendMessage(msg);

                        return super.onFailure(code, e);
                    }
                }

                , "初始化中");
    }

    private void openScanner(Activity activity) {
        Intent intent = new Intent(activity, GciCheckActivity.class);
        activity.startActivity(intent);
    }


    public String getServerUrl() {
        if (testMode) {
            // The gcicheck.url system property overrides the built-in address in both modes.
            return System.getProperty("gcicheck.url", "http://203.0.113.10:8001/QRPlate/Management/QRcodeManagement.ashx");
        } else {
            return System.getProperty("gcicheck.url", "http://203.0.113.10:8001/QRPlate/Management/QRcodeManagement.ashx");
        }
    }


    public class ErrorMessagebox {
        public int code = 0;
        public String message = "";
    }

    public String getKey() {
        return key;
    }

    public String getUserId() {
        return userId;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getDesKey() {
        return desKey;
    }


    //扫描结果提交
    public void submitCode(String codeString) {
        try {
            String code = codeString;
            // Only the first character is URL-encoded as UTF-8 and lowercased; the rest is kept as
            // it is. For example, A123 gives A, lowercased to a, so the result is a123.
            String tempCode = URLEncoder.encode(code.substring(0, 1), "utf-8").toLowerCase() + code.substring(1, code.length());
            // Without a callback nothing is built. Any exception, such as substring on an empty
            // code, is swallowed, so onUrlReady is not called.
            if (this.callBack != null) {
                StringBuffer param = new StringBuffer();
                param.append("code=" + tempCode);
                param.append("&AppId=" + appId);
                param.append("&UserId=" + userId);
                param.append("&FromSource=" + fromSource);
                param.append("&Key=" + key);
                // The signature covers the same five parameters in the same order, using the
                // encoded code, so it matches the query built here.
                param.append("&Sign=" + sign(tempCode));
                param.insert(0, serverUrl + "?");
                this.callBack.onUrlReady(param.toString());
            }
        } catch (Exception e) {

        }
    }

    public String sign(String codeString) {
        // Joins code, AppId, UserId, FromSource and Key as a query string, takes its uppercase MD5
        // hex and DES-encrypts that with signKey.
        StringBuffer tempParam = new StringBuffer();
        tempParam.append("code=" + codeString);
        tempParam.append("&AppId=" + appId);
        tempParam.append("&UserId=" + userId);
        tempParam.append("&FromSource=" + fromSource);
        tempParam.append("&Key=" + key);
        String str = tempParam.toString();
        String str1 = MD5.md5Hex(str.getBytes()).toUpperCase();
        str1 = Des.encrypt(str1, getSignKey());
        return str1;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }
}
