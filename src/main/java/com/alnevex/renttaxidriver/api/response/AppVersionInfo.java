/*
 * Server reply describing an app version number and its download location.
 */
package com.alnevex.renttaxidriver.api.response;

public class AppVersionInfo {
    public int Version;
    public String DownloadUrl;
}
