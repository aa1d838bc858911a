/*
 * Plain data holder of five string settings, each starting as an empty string so none is null
 * until set.
 */
package com.alnevex.nutil.check.model;

public class GciCheckInitModel {
    public String appId = "";
    public String appSecret = "";
    public String apiPath = "";
    public String deviceId = "";
    public String channel = "";
}
