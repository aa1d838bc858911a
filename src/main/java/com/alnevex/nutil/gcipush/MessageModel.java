/*
 * A plain holder whose public field names match the message's JSON keys exactly.
 */
package com.alnevex.nutil.gcipush;

/**
 * 推送消息体：标题与内容（JSON 字段名 Title、Content）
 */
public class MessageModel {
    public String Title;
    public String Content;
}
