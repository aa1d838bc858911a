/*
 * Plain data for one available release. Defaults are zero, empty strings and false, except
 * releaseNotes, which starts null.
 */
package com.alnevex.nutil.version;

public class GciVersionModel {
    public int versionCode = 0;
    public String versionName = "";
    public String downloadUrl = "";
    public String releaseNotes;
    public String appName = "";
    public boolean forceUpdate = false;
    public boolean silentInstall = false;
}
