/*
 * Request data holder; strings default to empty and type defaults to 1.
 */
package com.alnevex.nutil.check.model;

public class GciCheckSendModel {
    public String sessionId = "";
    public String sign = "";
    public int type = 1;
    public String version = "";
    public String channel = "";
    public String timestamp = "";
}
