/*
 * A response envelope: status is an int, and data takes whatever value the service returned.
 */
package com.alnevex.nutil.gcipush.http.model;

import com.alnevex.nutil.http.annotation.ResponseObject;

/**
 * 推送服务的返回外壳：status 为 200 时成功，data 为返回的数据（如 {appid}）
 */
public class BasePushResponse {
    public int status;

    @ResponseObject
    public Object data;
}
