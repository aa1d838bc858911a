/*
 * Response shape with a numeric status, a message tag, a description and an untyped Data payload.
 */
package com.alnevex.nutil.http.net.model;

public class ResponseMessageBase {
	//反馈状态
    public int code;
    //消息标记
    public String message;
    //描述信息
    public String description;

    public Object Data;
}
