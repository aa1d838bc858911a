/*
 * Hosts the local push server: each start command reads the debug flag and starts the
 * GciPushLocalServer thread if it is not already running, and START_STICKY asks the system to
 * restart the service after it is killed.
 */
package com.alnevex.nutil.gcipush;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.LocalSocket;
import android.os.IBinder;

import com.alnevex.nutil.L;
import com.alnevex.nutil.base.BaseService;

public class GciPushService extends BaseService { 
	  
	private boolean debugMode = false;
	private LocalSocket localSocket = null;
	
	public static final String BEAT_HEAT_ACTION = "GCI_PUSH_BEAT_HEAT";
	
	public class GciPushBroadCarstReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}

	@Override
	public void onCreate() {
		L.e("Tag", "服务创建");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		L.e("Tag", "服务启动");
		try
		{
			if(intent != null){
				this.debugMode = intent.getBooleanExtra("DeBug", false);
			}
			this.startLocalServer();
		}catch(Exception ex){
		}
		return Service.START_STICKY;
	}

    

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	 
	@Override
	public boolean stopService(Intent name) {
		// Only calls made on this service object pass through here; the local server thread keeps
		// running, and stopping the service from another Context does not stop the network link.
		GciPushNetWork.getInstance().stop();
		return super.stopService(name);
	}
	
	private void startLocalServer(){
		if(!GciPushLocalServer.getInstance().isAlive()){
			GciPushLocalServer.getInstance().startServer(debugMode,getApplicationContext());
		}
		
	}
	
	
	/**
	 * The registered receiver's onReceive is empty, so heartbeat broadcasts with this action are
	 * received but have no effect.
	 */
	public void registerBeatReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(BEAT_HEAT_ACTION);
		GciPushBroadCarstReceiver receiver = new GciPushBroadCarstReceiver();
		this.registerReceiver(receiver, filter);
	}

	
}
