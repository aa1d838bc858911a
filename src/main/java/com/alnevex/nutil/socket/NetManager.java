/*
 * A lazily created singleton that reports whether the device currently has a connected active
 * network. It reads the system ConnectivityManager through the application context kept by
 * GciActivityManager.
 */
package com.alnevex.nutil.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alnevex.nutil.activity.GciActivityManager;

/**
 * 网络状态：通过应用上下文（GciActivityManager）的 ConnectivityManager 判断是否有可用网络
 */
public class NetManager {
	private static NetManager instance = null;

	/**
	 * Synchronized so that two threads calling at once cannot create two instances.
	 */
	public static synchronized NetManager getInstance() {
		if (instance == null) {
			instance = new NetManager();
		}
		return instance;
	}

	public boolean isNetworkAvailable() {
		Context context = GciActivityManager.getInstance().getAppContext();
		// Before the application context is available, the answer is always no network.
		if (context == null) {
			return false;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// An active network that is present but not yet connected counts as unavailable.
		return info != null && info.isConnected();
	}
}
