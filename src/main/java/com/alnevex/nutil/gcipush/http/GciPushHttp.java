/*
 * Talks to the push service's HTTP API through GciController. It picks a test or a production base
 * URL from the push manager's debug mode, and it counts a reply as a success when its status is
 * 200. Its main job is fetchDeviceId, which finds a device id in memory, then in shared
 * preferences under DEVICE_ID_KEY, and only then by posting an applyappid request. A network
 * result is saved to preferences and handed to the callback, and a failed request is retried after
 * a ten-second pause.
 */
package com.alnevex.nutil.gcipush.http;

import android.content.Context;

import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.comm.SharePreference;
import com.alnevex.nutil.gcipush.GciPushManager;
import com.alnevex.nutil.gcipush.http.model.BasePushResponse;
import com.alnevex.nutil.gcipush.http.model.ResponseAppid;
import com.alnevex.nutil.gcipush.http.model.SendGetDeviceId;
import com.alnevex.nutil.http.GciController;
import com.alnevex.nutil.http.OnHttpResponse;
import com.google.zxing.WriterException;

public class GciPushHttp extends GciController
{
    public static final String DEVICE_ID_KEY = "DeviceId";

    private String deviceId = "";

    private String testBaseUrl = System.getProperty("gcipush.http.url", "http://203.0.113.60:31642/api/v1/mmpush/");
    private String baseUrl = System.getProperty("gcipush.http.url", "http://push.service.example:31642/api/v1/mmpush/");
    /**
     * Created lazily by getInstance; the retry path in fetchDeviceId resends through this shared
     * instance.
     */
    private static GciPushHttp instance;

    public GciPushHttp()
    {
        // Uses a 10000 ms timeout, the JSON web API transport and no loading dialog, with
        // BasePushResponse as the envelope whose status isSuccess reads.
        super(10000, TYPE_WEB_API_JSON_SERVER, false, BasePushResponse.class);
    }

    public static GciPushHttp getInstance()
    {
        if (instance == null)
            instance = new GciPushHttp();

        return instance;
    }

    @Override
    public boolean isSuccess(Object response)
    {
        // The cast is unchecked, so the envelope class given to the constructor must be
        // BasePushResponse or a subclass of it.
        return isStatusOk((BasePushResponse) response);
    }

    @Override
    public String buildUrl(String url)
    {
        if (GciPushManager.getInstance().isDebugMode())
            return testBaseUrl + url;
        return baseUrl + url;
    }

    public void fetchDeviceId(final Context context, final OnDeviceIdCallBack callBack)
    {
        if (!"".equals(deviceId))
        {
            callBack.onDeviceId(deviceId);
        } else
        {
            // A stored id is copied into the field, so later calls answer from memory without
            // reading preferences.
            deviceId = SharePreference.getInstance(context).getString(DEVICE_ID_KEY);
            if (!CommonTool.isEmpty(deviceId))
            {
                callBack.onDeviceId(deviceId);
            } else
            {
                SendGetDeviceId req = new SendGetDeviceId();
                req.bizid = GciPushManager.getInstance().getBusinessId(context);
                req.ostype = "a";
                req.devicetoken = CommonTool.generateMd5Uuid();

                // This is the five-argument send, so async is false and the callbacks below run on
                // the transport's callback thread. With a null activity, no retry dialog is
                // offered.
                send("applyappid", req, null, new OnHttpResponse<ResponseAppid>(ResponseAppid.class)
                {
                    @Override
                    public void onSuccess(ResponseAppid data, Object requestTag) throws WriterException
                    {
                        saveAppId(data, requestTag);
                    }

                    public void saveAppId(ResponseAppid data, Object requestTag)
                    {
                        // Only preferences are updated here; the deviceId field stays empty until
                        // a later call reads the saved value back.
                        SharePreference.getInstance(context).putString(DEVICE_ID_KEY, data.appid);
                        callBack.onDeviceId(data.appid);
                    }

                    @Override
                    public void onError(int errorCode, String message, Object requestTag)
                    {
                        // wait and request a new id again
                        try
                        {
                            callBack.onRetry();
                            Thread.sleep(10000);
                            SendGetDeviceId req = new SendGetDeviceId();
                            req.bizid = GciPushManager.getInstance().getBusinessId(context);
                            req.ostype = "a";
                            // Passing this same listener again repeats the cycle every ten seconds
                            // until a request succeeds; the resent request sets only bizid and
                            // ostype.
                            getInstance().send("applyappid", req, null, this, "");
                        }catch (Exception ex){

                        }

                    }
                }, "");
            }
        }
    }

    public boolean isStatusOk(BasePushResponse response)
    {
        return response.status == 200;
    }
}
