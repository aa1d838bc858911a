/*
 * Holds the process-wide push state: business id, device id, debug flag and the app's message
 * callback, with the ids and the callback class name also kept in SharePreference so a restarted
 * service process can recover them. startPush records all of them and restarts the core service;
 * GciPushCore hands each received message to dispatchMessage, and GciPushNetWork calls
 * notifyDeviceId once the device id is fetched. getBusinessIdBytes and getAppIdBytes build the
 * fixed-width fields written into every outgoing packet.
 */
package com.alnevex.nutil.gcipush;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alnevex.nutil.L;
import com.alnevex.nutil.comm.Installation;
import com.alnevex.nutil.comm.SharePreference;

public class GciPushManager {
	 
	private static GciPushManager instance;
	private GciPushReciveCallBack callBack = null;

	private String deviceId=null,businessId=null;
	private byte[] businessIdBytes = null,appIdBytes=null;
	private String cachedDeviceId=null;
	private boolean debugMode = true;
	private Class<? extends GciPushCore> coreService = GciPushCore.class;
	
	public static GciPushManager getInstance(){
		if(instance == null){
			instance = new GciPushManager();
		}
		return instance;
	}
	public void startPush(Context context,String businessId,String callbackName,boolean deBug) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		this.saveBusinessId(businessId, context);
		this.saveDeviceId(obtainDeviceId(context), context);
    	this.bindCallBackByName(callbackName, context);
    	this.debugMode = deBug;
		Intent service = new Intent(context,coreService);
	    service.putExtra("DeBug", deBug);
	    try{
		    context.stopService(service);
	    }catch(Exception ex){}
		context.startService(service);
	}
	
	/**
	 * Tries the telephony device id, then the Wi-Fi MAC address; an empty value or any failure,
	 * such as a missing permission, falls through to ANDROID_ID, which is replaced by the
	 * Installation id when null, empty or equal to the fixed value checked below.
	 */
	private String obtainDeviceId(Context context){
		try{
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String devId = tm.getDeviceId();
			if(devId==null||"".equals(devId)){
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info= wifi.getConnectionInfo();
				devId = info.getMacAddress();
				if(devId==null||"".equals(devId)){
					throw new Exception("获取wifi mac失败");
				}
			}
			return devId;
		}catch(Exception ex){}
		
		String devId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(devId==null ||"".equals(devId)||"9774d56d682e549c".equals(devId)){
			devId = Installation.getInstallationId(context);
		}
		return devId;
	}
	
	public void startPushWithCallBack(Context context,String businessId,Class<? extends GciPushReciveCallBack> callBack,boolean deBug) throws InstantiationException, IllegalAccessException, ClassNotFoundException{
		this.startPush(context, businessId, callBack.getName(), deBug);
	}
	
	// The app's own subclass of GciPushCore, when it has one, is the service startPush starts.
	public void setCoreService(Class<? extends GciPushCore> coreService){
		this.coreService = coreService;
	}

	public void setCallBack(GciPushReciveCallBack callBack){
		this.callBack = callBack;
	}
	
	public void bindCallBack(Class<? extends GciPushReciveCallBack> callBack,Context context) throws InstantiationException, IllegalAccessException{ 
		GciPushReciveCallBack pushCallBack = callBack.newInstance();
		if(pushCallBack != null){
	        SharePreference.getInstance(context).setPushCallBack(callBack.getName());
	        L.e(callBack.getName());
			this.callBack = pushCallBack;
		}
	}
	
	public void bindCallBackByName(String callBack,Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException{ 
		// The named class needs a public no-argument constructor and must implement
		// GciPushReciveCallBack, or this throws and neither the stored name nor the callback
		// changes; the name is persisted so dispatchMessage can rebuild the callback later.
		GciPushReciveCallBack pushCallBack = (GciPushReciveCallBack)Class.forName(callBack).newInstance();
		if(pushCallBack != null){
	        SharePreference.getInstance(context).setPushCallBack(callBack);
	        L.e(callBack );
			this.callBack = pushCallBack;
		}
	}
	
	public void saveDeviceId(String deviceId,Context context){
		this.deviceId = deviceId;
        SharePreference.getInstance(context).setAppId(deviceId);
	}
	
	public String getDeviceId(Context context){
		if(cachedDeviceId == null){
			// Reads the "DeviceId" preference, not the setAppId value that saveDeviceId writes,
			// and keeps the first non-null result for the life of this object.
			cachedDeviceId = SharePreference.getInstance(context).getString("DeviceId");
		}
		return cachedDeviceId;
	}
	
	public String readDeviceId(Context context){
		if(deviceId ==null){
			deviceId = SharePreference.getInstance(context).getAppId();
		}
		return deviceId;
	}
	
	public void saveBusinessId(String businessId,Context context){
		this.businessId = businessId;
        SharePreference.getInstance(context).setPushBillSystem(businessId);
	}
	
	public String getBusinessId(Context context){
		if(businessId ==null){
			businessId = SharePreference.getInstance(context).getPushBillSystem();
		}
		return businessId;
	}
	
	public byte[] getBusinessIdBytes(Context context){
		// Built once and cached, so a later saveBusinessId does not change it. The id is
		// right-aligned in four '0' bytes: "12" gives "0012", and an id longer than four bytes
		// throws.
		if(businessIdBytes ==null){
			businessIdBytes = new byte[4];
			for(int i=0;i<businessIdBytes.length;i++){
				businessIdBytes[i] = '0';
			}
			byte[] temp = getBusinessId(context).getBytes();
			if(temp.length>businessIdBytes.length) throw new IndexOutOfBoundsException("业务ID长度大于4");
			System.arraycopy(temp, 0, businessIdBytes, businessIdBytes.length - temp.length, temp.length);
		}
		return businessIdBytes;
	}
	
	public byte[] getAppIdBytes(Context context){
		if(appIdBytes==null){
			appIdBytes = new byte[32+4];
			for(int i=0;i<appIdBytes.length;i++){
				appIdBytes[i] = '0';
			}
			// Bytes 0 to 3 are the first four bytes after the device id's fourth character; bytes
			// 4 onward are the hex text from the eighth character decoded to characters, padded
			// with '0' to 36. For "abcd1234414243" this gives "1234ABC" and 29 '0' bytes. Fewer
			// than eight characters or an odd-length hex tail makes arraycopy or substring throw.
			byte[] temp = getDeviceId(context).substring(4).getBytes();
			System.arraycopy(temp, 0, appIdBytes, 0, 4);
			temp = this.hexToString(getDeviceId(context).substring(8)).getBytes();
			if(temp.length>32) throw new IndexOutOfBoundsException("AppId长度大于32");
			System.arraycopy(temp, 0, appIdBytes, 4, temp.length);
		}
		return appIdBytes;
	}

	private String hexToString(String hex) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < hex.length(); i += 2) {
			sb.append((char) Integer.parseInt(hex.substring(i, i + 2),
					16));
		}
		return sb.toString();
	}
 
	public void clearCallBack(){
		this.callBack = null;
	}
	
	public boolean isDebugMode(){
		return this.debugMode;
	}
	 
	public void dispatchMessage(final String message,final Context context){
		// A restarted service process has no callback in memory, so it is rebuilt from the
		// persisted class name; a reflection failure drops the message.
		if(callBack == null){
			String callback = SharePreference.getInstance(context).getPushCallBack();
			if(callback!=null && !"".equals(callback)){
				try
				{
					Log.e("Tag", callback);
					this.bindCallBackByName(callback, context);
				}catch(Exception ex){L.e(callback + "反射错误！！");return;}
			}
		}
		// The local copy lets the worker call the callback chosen now even if clearCallBack runs
		// first; each message gets its own thread, so delivery order between messages is not
		// fixed.
		final GciPushReciveCallBack target = callBack;
		if(target == null){
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				target.onMessage(message,context);
			}
		}).start();
	}
	
	public void notifyDeviceId(String deviceId,Context context){
		// Unlike dispatchMessage, this does not rebuild the callback from preferences and runs it
		// on the caller's thread.
		if(this.callBack!=null){
			Log.d("setDeviceId", deviceId);
			this.callBack.onDeviceId(context,deviceId);
		}
	}
}
