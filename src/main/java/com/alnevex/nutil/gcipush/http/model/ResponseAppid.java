/*
 * A single-field holder for the data part of an applyappid response.
 */
package com.alnevex.nutil.gcipush.http.model;

/**
 * applyappid 返回的数据：推送服务分配的 appid
 */
public class ResponseAppid {
    public String appid;
}
