/*
 * Sends JSON requests to the server through the GciController base class and turns each outcome
 * into calls on an HttpBaseCallBack. A caller uses requestWithClass for a plain response class, or
 * requestWithType for a reflective Type such as a generic list. Both methods log the full URL, let
 * the callback check the network (which also fires onStart), and then hand send an OnHttpResponse
 * whose three handlers map success, server error and transport failure to onSuccess or onError.
 * Every handler ends with onFinish. buildUrl and isSuccess are overrides that tie the base class
 * to Api.getUrl and BaseResponse.
 */
package com.alnevex.renttaxidriver.api;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alnevex.nutil.L;
import com.alnevex.nutil.http.GciController;
import com.alnevex.nutil.http.OnHttpResponse;
import com.alnevex.renttaxidriver.api.request.base.BaseRequest;
import com.alnevex.renttaxidriver.api.response.base.BaseResponse;
import com.alnevex.renttaxidriver.base.BaseApp;
import com.alnevex.renttaxidriver.sharePreference.AppKeyPreference;
import com.alnevex.renttaxidriver.ui.login.LoginActivity;
import com.alnevex.renttaxidriver.util.MyActivityManager;
import com.google.zxing.WriterException;

import java.lang.reflect.Type;

public class APiController extends GciController {
    /**
     * Lazily created single shared instance; getInstance creates it on the first call.
     */
    private static APiController instance;
    private final String TAG = "RentTaxi_HTTP";


    private APiController() {
        // BaseResponse.class is passed to the base as the response type; isSuccess below casts
        // results to it.
        super(10000, TYPE_WEB_API_JSON_SERVER, false, BaseResponse.class);
    }

    public static APiController getInstance() {
        if (instance == null) {
            instance = new APiController();
        }
        return instance;
    }

    public <T> void requestWithClass(String path, final BaseRequest baseRequest, final Class<T> clazz, final HttpBaseCallBack<T> callback) {
        // Logged before the network check, so even requests that are never sent appear in the log
        // with their Gson-serialized body.
        L.e(TAG, "HTTP: " + buildUrl(path) + " Data: " + BaseApp.getInstance().getGson().toJson(baseRequest));

        // checkNetworkAvailable calls onStart only when it returns true, so a request that is not
        // sent gets just onFinish: no onStart and no onError.
        if (!callback.checkNetworkAvailable()) {
            callback.onFinish();
            return;
        }

        send(path, baseRequest, null, new OnHttpResponse<T>(clazz) {
            @Override
            public void onSuccess(T response, Object entry) throws WriterException {
                try {
                    // The callback runs before logging and may receive null. Any exception from
                    // its own handling, or from the logging, is reported to the same callback's
                    // onError, and onFinish still runs afterwards.
                    callback.onSuccess(response);
                    if (response == null) {
                        // With a null response only the raw entry is logged; if entry were also
                        // null, the resulting exception would reach onError through the catch.
                        L.d(TAG, entry.toString());
                    }
                    else {
                        L.d(TAG, "Response: " + BaseApp.getInstance().getGson().toJson(response) + "----Request: " + BaseApp.getInstance().getGson().toJson(entry));
                    }
                } catch (Exception ex) {
                    callback.onError(ex);
                }
                callback.onFinish();
            }

            @Override
            public void onError(int errorCode, final String msg, Object entry) {
                L.d(TAG, "Http:Error_code: " + errorCode + " Msg: " + msg);
                // 608 / 609: the login is no longer valid, go back to the login screen
                if (errorCode == 608
                        || errorCode == 609) {
                    // For these codes the callback never gets onError. It gets only the onFinish
                    // below, which runs at once, before this runnable. The runnable is posted to
                    // the main looper because the Toast and the activity start need the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyActivityManager.getInstance().getCurrentActivity(), msg, Toast.LENGTH_LONG).show();
                            AppKeyPreference.getInstance().edit().clear();
                            // On LoginActivity the user only sees the toast and the preferences
                            // editor is cleared. Elsewhere the login screen is started in a new
                            // task and then the process is ended with System.exit(0).
                            if (!(MyActivityManager.getInstance().getCurrentActivity() instanceof LoginActivity)) {
                                LoginActivity.startLoginNewTask(MyActivityManager
                                        .getInstance().getCurrentActivity());
                                System.exit(0);
                            }
                        }
                    });
                }
                else if (errorCode == 500) {
                    // Any code other than 608 and 609, including 500, reaches the callback as a
                    // plain Exception that carries the server message.
                    callback.onError(new Exception(msg));
                } else {
                    callback.onError(new Exception(msg));
                }
                callback.onFinish();
            }

            @Override
            public boolean onFailure(int errorCode, Exception ex) {
                // Transport failures pass the original exception to onError rather than a wrapped
                // message.
                L.d(TAG, "Http:Error_code: " + errorCode + " Msg: " + ex.getMessage());
                callback.onError(ex);
                callback.onFinish();
                return false;
            }
        }, null, true);
    }

    /**
     * Same flow as requestWithClass, except that the response is parsed into a Type and the
     * success path does not log a null response differently.
     */
    public <T> void requestWithType(String path, final BaseRequest baseRequest, final Type type, final HttpBaseCallBack<T> callback) {
        L.e(TAG, "HTTP: " + buildUrl(path) + " Data: " + BaseApp.getInstance().getGson().toJson(baseRequest));

        if (!callback.checkNetworkAvailable()) {
            callback.onFinish();
            return;
        }

        send(path, baseRequest, null, new OnHttpResponse<T>(type) {
            @Override
            public void onSuccess(T response, Object entry) throws WriterException {
                try {
                    // String.valueOf turns a null response into the text "null" instead of
                    // throwing.
                    L.e(TAG, String.valueOf(response) + entry);
                    callback.onSuccess(response);
                } catch (Exception ex) {
                    callback.onError(ex);
                }
                callback.onFinish();
            }

            @Override
            public void onError(int errorCode, final String msg, Object entry) {
                L.d(TAG, "Http:Error_code: " + errorCode + " Msg: " + msg);
                // 608 / 609: the login is no longer valid, go back to the login screen
                if (errorCode == 608
                        || errorCode == 609) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MyActivityManager.getInstance().getCurrentActivity(), msg, Toast.LENGTH_LONG).show();
                            AppKeyPreference.getInstance().edit().clear();
                            if (!(MyActivityManager.getInstance().getCurrentActivity() instanceof LoginActivity)) {
                                LoginActivity.startLoginNewTask(MyActivityManager
                                        .getInstance().getCurrentActivity());
                                System.exit(0);
                            }
                        }
                    });
                }
                else if (errorCode == 500) {
                    callback.onError(new Exception(msg));
                } else {
                    callback.onError(new Exception(msg));
                }
                callback.onFinish();
            }

            @Override
            public boolean onFailure(int errorCode, Exception ex) {
                L.d(TAG, "Http:Error_code: " + errorCode + " Msg: " + ex.getMessage());
                callback.onError(ex);
                callback.onFinish();
                return false;
            }
        }, null, true);
    }


    @Override
    public String buildUrl(String path) {
        // Paths are appended directly. For example, Api.inByDriverPath yields the base address
        // followed by "DA/Login/InByDriver", since the base ends with '/' and the paths don't
        // start with one.
        return Api.getUrl() + path;
    }


    @Override
    public boolean isSuccess(Object result) {
        // Any result that isn't a BaseResponse throws ClassCastException here.
        return isSuccessResponse((BaseResponse) result);
    }


    public boolean isSuccessResponse(BaseResponse result) {
        return result.isSuccess();
    }

}
