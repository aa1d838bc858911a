/*
 * Default request payload of four strings, empty by default, and a send type of 0.
 */
package com.alnevex.nutil.http.net.model;

/**
 * 默认Http请求发送的数据结构体
 */
public class SendMessageBase {
    public String key = "";
    public String name = "";
    public String value = "";
    public String extra = "";
    public int sendType = 0;
}
