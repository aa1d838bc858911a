/*
 * A request body of public strings; each stays null until the caller sets it.
 */
package com.alnevex.nutil.gcipush.http.model;

/**
 * applyappid 请求：业务编号、系统类型（"a"）与设备令牌
 */
public class SendGetDeviceId {
    public String bizid;
    public String ostype;
    public String devicetoken;
}
