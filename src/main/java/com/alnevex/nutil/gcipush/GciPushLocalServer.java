/*
 * Runs as a single background thread that owns the local server socket, starts the TCP link
 * through GciPushNetWork, and fans each pushed JSON string out to every connected local client.
 * Clients join in the accept loop and leave when a write to them fails; both paths touch
 * clientSockets under mLock. A second thread broadcasts a heartbeat every second.
 */
package com.alnevex.nutil.gcipush;

import android.content.Context;
import android.net.LocalServerSocket;
import android.net.LocalSocket;

import com.alnevex.nutil.net.GciNetWorkTool;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class GciPushLocalServer extends Thread{
	private static GciPushLocalServer instance;
	private LocalServerSocket serverSocket = null;
	private boolean debugMode = true;
	private Context mContext = null;
	private List<LocalSocket> clientSockets = new ArrayList<LocalSocket>();
	private Object mLock = new Object();
	public static final String CROE_SERVER_NAME = "GCI_CROE_SERVER";
	public static final String SOCKET_NAME = "GCI.PUSH.SERVER";
	public static GciPushLocalServer getInstance(){
		if(instance == null){
			 instance = new GciPushLocalServer();
		}
		return instance;
	}
	private Thread heartbeatThread = new Thread(new Runnable() {
		@Override
		public void run() {
			while(true){
				try{
					broadcast("Heat");
					Thread.sleep(1000);
				}catch(Exception ex){}
			}
		}
	});

	/**
	 * Frames the text as marker -1,0,0,-1, its byte length in bytes 4 to 7, then the bytes in the
	 * platform default charset: "Heat" becomes a 12-byte frame with 4 in the length field.
	 */
	private void broadcast(String str){
		byte[] data = str.getBytes();
		byte[] sendData  = new byte[data.length + 8];
        sendData[0] = -1;
        sendData[1] = 0;
        sendData[2] = 0;
        sendData[3] = -1;
		GciNetWorkTool.longToBytes(sendData, data.length, 4, 8);
        System.arraycopy(data, 0, sendData, 8, data.length);
        try{
        	synchronized(mLock){
	        	List<LocalSocket> deadSockets = new ArrayList<LocalSocket>();
	        	for(LocalSocket s:clientSockets){
	        		try{
	        			OutputStream stream = s.getOutputStream();
	        			stream.write(sendData);
	        			stream.flush();
	        		}catch(Exception ex){
	        			deadSockets.add(s);
	        		}
	        	}
	        	// Failed sockets are removed after the loop because removing inside the for-each
	        	// would throw ConcurrentModificationException.
	        	for(LocalSocket s:deadSockets){
	        		clientSockets.remove(s);
	        	}
        	}
        }catch(Exception ex){}
	}

	@Override
	public void run() {
		try {
			serverSocket = new LocalServerSocket(SOCKET_NAME);
			// The debug flag is what startNetWork takes as its local flag, so it selects the local
			// host over the push server.
			GciPushNetWork.getInstance().startNetWork(debugMode, mContext);
			GciPushNetWork.getInstance().setCallBack(new GciPushNetWork.ReciverPushCallBack() {
				@Override
				public void onPush(String json) {
					broadcast(json);
				}
			});
			heartbeatThread.start();
			while(true){
				try{
					LocalSocket socket = serverSocket.accept();
					synchronized(mLock){
						clientSockets.add(socket);
					}
					Thread.sleep(50);
				}catch (Exception e) {
					e.printStackTrace();
				}
			}
		}catch(Exception ex) {
		}
	}

	public synchronized void startServer(boolean debugMode,Context context){
		this.debugMode = debugMode;
		this.mContext = context;
		// A thread can start only once; a call after run has returned makes start throw, and the
		// catch absorbs it.
		if(!this.isAlive()){
			try{this.start();}catch(Exception ex){}
		}
	}
}
