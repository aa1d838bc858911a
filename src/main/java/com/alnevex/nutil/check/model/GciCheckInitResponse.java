/*
 * Reply data holder; its strings start as null and status starts at zero.
 */
package com.alnevex.nutil.check.model;

public class GciCheckInitResponse {
    public String Url;
    public String appId;
    public int status;
    public String sign;
    public String timestamp;
    public String token;
}
