/*
 * Sends a heartbeat through the shared TCPClient every three seconds and calls reconnect when
 * sending fails, looping until requestStop is called.
 */
package com.alnevex.nutil.socket;

/*
 * 心跳包, 为长连接存在.
 * 
 */
class HeartbeatThread extends Thread {
	static HeartbeatThread	instance		= null;
	final static String		tag				= "SocketHeartThread";
	boolean					stopRequested	= false;
	boolean		paused = false;
	private TCPClient client = null;
	public HeartbeatThread() {
		// Getting the client here opens the connection early, because the TCPClient constructor
		// connects.
		TCPClient.getInstance();
	}

	public synchronized static HeartbeatThread getInstance() {
		if(instance == null){
			instance = new HeartbeatThread();
		}
		
		return instance;
	}
	
	public void requestStop() {
		stopRequested = true;
	}
	
	private boolean reconnect(){
		return TCPClient.getInstance().reconnect();
	}

	@Override
	public void run() {
		stopRequested = false;
		while (!stopRequested) {
			boolean success = false;
			success = TCPClient.getInstance().sendHeartbeat();
			if (!success) {
					reconnect();
				}
			try {
				// An interrupt only cuts this sleep short; the loop ends only through requestStop.
				Thread.sleep(3 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
