/*
 * Sends messages on a single thread: enqueue adds a MsgEntity and wakes the thread, which writes
 * each queued byte array through TCPClient, removes it on success, and tells its Handler with what
 * 1 for sent or 0 for failed.
 */
package com.alnevex.nutil.socket;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * 消息输出线程
 */
public class SocketOutputThread extends Thread {

	private static String tag = "socketOutputThread";

	private boolean running = true;

	private boolean pending = false;
	
	/**
	 * Copy-on-write lets run iterate a snapshot while removing sent entries and while enqueue
	 * adds; failed entries stay queued for the next pass.
	 */
	private List<MsgEntity> msgQueue = new CopyOnWriteArrayList<MsgEntity>();
	
	public SocketOutputThread(){
	}
	
	public void setRunning(boolean running) {
		this.running = running;
		// 停止的时候将等待的线程唤醒
		synchronized (this) {
			this.notify();
		}
	}

	public boolean send(byte[] bytes) throws Exception {

		if (bytes == null) {
			return false;
		}
		
		try {
			TCPClient.getInstance().write(bytes);
			
		} catch (Exception ex) {
			throw ex;
		}
		
		return true;
	}

	public void enqueue(MsgEntity msgEntity) {
		synchronized (this) {
			msgQueue.add(msgEntity);
			pending = true;
			this.notify();
		}
	}

	public void run() {
		while (running) {

			// 发送队列中的消息
			synchronized (msgQueue) {
				for (MsgEntity msgEntity : msgQueue) {
					Handler h = msgEntity.getHandler();
					try {
						send(msgEntity.getBytes());
						msgQueue.remove(msgEntity);
						if (h != null) {
							Message m = new Message();
							m.obj = msgEntity.getBytes();
							m.what = 1;
							h.sendMessage(m);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (h != null) {
							Message m = new Message();
							m.obj = msgEntity.getBytes();
							m.what = 0;
							h.sendMessage(m);
						}
					}
				}
			}

			// 等待发送消息
			synchronized (this) {
				try {
					// pending, set by enqueue, keeps a notify that came before wait from being
					// missed; the loop also ends when setRunning(false) clears running.
					while (!pending && running) {
						this.wait();
					}
					pending = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
