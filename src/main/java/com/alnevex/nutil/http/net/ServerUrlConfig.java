/*
 * Holds one static server URL, empty by default, readable only through the getter.
 */
package com.alnevex.nutil.http.net;

public class ServerUrlConfig {
    private static String serverUrl = "";

    public static String getServerUrl() {
	return serverUrl;
    }
}
