/*
 * Receives pushed JSON messages and the device id once it is fetched.
 */
package com.alnevex.nutil.gcipush;

import android.content.Context;

public interface GciPushReciveCallBack {

	void onMessage(String json,Context context);
	void onDeviceId(Context context,String deviceId);
}
