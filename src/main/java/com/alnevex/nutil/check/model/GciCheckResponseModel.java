/*
 * Reply holder; the annotations tag which fields carry the error code, the error message and the
 * payload, next to a plain token field.
 */
package com.alnevex.nutil.check.model;

import com.alnevex.nutil.http.annotation.ErrCode;
import com.alnevex.nutil.http.annotation.ErrMessage;
import com.alnevex.nutil.http.annotation.ResponseObject;

public class GciCheckResponseModel {
    @ErrCode
    public int errCode;    // 执行结果代码
    @ErrMessage
    public String errMessage;

    @ResponseObject
    public Object Data;

    public String token;
}
