/*
 * Holds the status every response shares: an error code, an error message and a success flag, each
 * tagged with an annotation naming its role.
 */
package com.alnevex.renttaxidriver.api.response.base;

import com.alnevex.nutil.http.annotation.ErrCode;
import com.alnevex.nutil.http.annotation.ErrMessage;
import com.alnevex.nutil.http.annotation.SuccessBoolean;

public class OriginResponse {

    @ErrCode
    public int ErrorCode = -1;

    @ErrMessage
    public String ErrorMsg;

    @SuccessBoolean
    public boolean Success = false;

    OriginResponse() {
    }

    /**
     * Nothing in this class writes Success apart from its initializer, so only code outside it can
     * change what this returns.
     */
    public boolean isSuccess() {
        return Success;
    }

    @Override
    public String toString() {
        return "OriginResponse{" +
                "ErrorCode=" + ErrorCode +
                ", ErrorMsg='" + ErrorMsg + '\'' +
                ", Success=" + Success +
                '}';
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        this.ErrorCode = errorCode;
    }

    public String getErrorMsg() {
        return ErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.ErrorMsg = errorMsg;
    }
}
