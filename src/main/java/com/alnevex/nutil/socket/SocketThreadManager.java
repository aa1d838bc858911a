/*
 * A lazily built singleton that creates and starts the heartbeat, input and output threads once.
 * send wraps bytes and an optional Handler into a MsgEntity for the output thread, and
 * releaseInstance stops all three threads and clears the singleton.
 */
package com.alnevex.nutil.socket;

import android.os.Handler;

public class SocketThreadManager {

	private static SocketThreadManager	instance	= null;
	private SocketInputThread			inputThread	= null;
	private SocketOutputThread			outputThread	= null;
	private HeartbeatThread				heartbeat = null;

	private SocketThreadManager() {
		heartbeat = new HeartbeatThread();
		inputThread = new SocketInputThread();
		outputThread = new SocketOutputThread();
	} 

	public static SocketThreadManager getInstance() {
		if (instance == null) {
			instance = new SocketThreadManager();
			instance.startThreads();
		}
		return instance;
	}

	private void startThreads() {
		heartbeat.start();
		
		inputThread.start();
		inputThread.setRunning(true);
		outputThread.start();
		inputThread.setRunning(true);
	}

	public void stopThreads() {
		heartbeat.requestStop();
		inputThread.setRunning(false);
		outputThread.setRunning(false);
	}
	
	
	public static void releaseInstance() {
		if (instance != null) {
			// A Thread cannot be started twice, so a later getInstance builds new threads.
			instance.stopThreads();
			instance = null;
		}
	}

	public void send(byte[] bytes, Handler handler) {
		MsgEntity msgEntity = new MsgEntity(bytes, handler);
		outputThread.enqueue(msgEntity);
	}
}
