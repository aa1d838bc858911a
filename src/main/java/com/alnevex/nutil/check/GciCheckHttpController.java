/*
 * Sends check-service requests through GciController, always to the URL that GciCheckManager
 * reports. Each payload is wrapped in a signed GciCheckSendModel envelope, and replies are judged
 * by errCode.
 */
package com.alnevex.nutil.check;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.check.model.GciCheckResponseModel;
import com.alnevex.nutil.check.model.GciCheckSendModel;
import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.comm.Des;
import com.alnevex.nutil.comm.MD5;
import com.alnevex.nutil.http.GciController;
import com.alnevex.nutil.http.OnHttpResponse;

public class GciCheckHttpController extends GciController {

    private static GciCheckHttpController instance;
    public static final String ANDROID_INIT_ACTION = "AndroidInit";

    @Override
    public boolean isSuccess(Object o) {
        return isSuccess((GciCheckResponseModel)o);
    }

    public static GciCheckHttpController getInstance() {

        if (instance == null) {
            instance = new GciCheckHttpController();
        }

        return instance;
    }
    public GciCheckHttpController() {
        super(5000, TYPE_BASE_SERVER, false, GciCheckResponseModel.class);
    }



    @Override
    public String buildUrl(String Action) {
        // The action is ignored; every request goes to the same server URL.
        return GciCheckManager.getInstance().getServerUrl();
    }

    public boolean isSuccess(GciCheckResponseModel entity) {
        // Any positive errCode counts as success; 0 or a negative value is a failure.
        if (entity.errCode > 0) {
            return true;
        } else {
            return false;
        }
    }
    @Override
    public void send(String requestId, Object sendModel, BaseActivity baseActivity, OnHttpResponse onHttpResponse, String loadingMessage) {
        GciCheckSendModel envelope = new GciCheckSendModel();
        envelope.sessionId = requestId;
        envelope.sign = GciCheckManager.getInstance().getKey();
        envelope.timestamp = GciCheckManager.getInstance().getUserId();
        envelope.version = CommonTool.gson.toJson(sendModel);
        envelope.channel = sign(envelope.version);
        envelope.timestamp =  GciCheckManager.getInstance().getUserId();

        super.send(requestId, envelope, baseActivity, onHttpResponse, loadingMessage);
    }

    /**
     * Takes the uppercase MD5 hex of the string's bytes and DES-encrypts it with the manager's
     * desKey.
     */
    public String sign(String str) {
        String str1 = MD5.md5Hex(str.getBytes()).toUpperCase();
        str1 = Des.encrypt(str1, GciCheckManager.getInstance().getDesKey());
        return str1;
    }
}
