/*
 * Keeps a client connection to the local socket served by GciPushLocalServer and turns its byte
 * stream into messages for GciPushManager. A background loop connects through init, finds each
 * frame by a four-byte marker, reads a four-byte length and then the body, and dispatches bodies
 * longer than ten bytes as UTF-8 text. When no server answers, init starts GciPushService, which
 * starts that server, and the loop retries every four seconds. Any read failure closes and drops
 * the socket so the next pass reconnects.
 */
package com.alnevex.nutil.gcipush;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.IBinder;
import android.util.Log;

import com.alnevex.nutil.L;
import com.alnevex.nutil.base.BaseService;
import com.alnevex.nutil.net.GciNetWorkTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

@SuppressLint("NewApi")
public class GciPushCore extends BaseService {

    private boolean debugMode = false;
    private LocalSocket localSocket = null;
    private Thread listenThread = new Thread(new Runnable() {
        @Override 
        public void run() {
            while (true){
				try{
					if(localSocket != null && localSocket.isConnected()){
						while(true){
							// Bytes before a marker are consumed one at a time, so noise or a body
							// left unread only delays the search until the next marker.
							if(!waitForSyncMarker(localSocket.getInputStream())) continue;
							// A match leaves the marker in the window, and the next read
							// overwrites only slot 3; without zeroing, one more -1 byte would
							// again give -1,0,0,-1 and fake a new frame.
							clearBytes(syncBuffer);
						
					        byte[] lengthBytes = new byte[4];
					        GciNetWorkTool.readFully(localSocket.getInputStream(),lengthBytes, 0, lengthBytes.length);
					        int bodyLength = (int) GciNetWorkTool.bytesToLong(lengthBytes, 0, 4);
					        // The local server's one-second heartbeat carries "Heat", a length of
					        // 4, so it and any other body of ten bytes or fewer is not read here;
					        // its bytes are then skipped by the marker search.
					        if(bodyLength>10)
					        {
						        byte[] body = readBody(localSocket.getInputStream(), bodyLength);
						        String data = new String(body,0,body.length, Charset.forName("utf-8"));
						        Log.e("Tag", data);
								GciPushManager.getInstance().dispatchMessage(data, GciPushCore.this);
					        } 
						}
					}
					init();
				}catch(Exception ex){
					try{ if(localSocket != null) localSocket.close(); }catch(Exception e){}
					localSocket = null;
					init();
				} 
				try{Thread.sleep(4000);}catch(Exception ex){}
			}
        }
    });
    private byte[] syncBuffer = new byte[4];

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
	    	if (intent != null) this.debugMode = intent.getBooleanExtra("DeBug", false);
			init();
			// A second start command calls start on a thread already started, which throws
			// IllegalThreadStateException; the catch absorbs it, so one listener runs per service
			// instance.
			listenThread.start();
        }catch(Exception ex){}
        return Service.START_STICKY;
    }
    
    public void init(){
		if (localSocket == null) { 
			localSocket = new LocalSocket();
		} 
		if(!localSocket.isConnected()){
			try {
				localSocket.connect(new LocalSocketAddress(GciPushLocalServer.SOCKET_NAME));
			}catch(Exception ex){
				Intent service = new Intent(GciPushCore.this,GciPushService.class);
			    service.putExtra("DeBug", debugMode);
				startService(service);
			}
		}
    }
    
    // Shifts one more byte into the buffer and reports whether the sync marker is complete.
    private boolean waitForSyncMarker(InputStream in) throws IOException {
        GciNetWorkTool.readFully(in, syncBuffer, syncBuffer.length - 1, 1);
        if (syncBuffer[0] == -1 && syncBuffer[1] == 0 && syncBuffer[2] == 0 && syncBuffer[3] == -1) {
            return true;
        }
        else {
            syncBuffer[0] = syncBuffer[1];
            syncBuffer[1] = syncBuffer[2];
            syncBuffer[2] = syncBuffer[3];
            return false;
        }
    }
    
    private void clearBytes(byte[] array) {
        for (int i = 0; i < array.length; i++) array[i] = 0;
    }

    // Reads the body in chunks so the buffer only grows with the bytes actually received.
    private byte[] readBody(InputStream in, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int remaining = length;
        while (remaining > 0) {
            int n = Math.min(chunk.length, remaining);
            GciNetWorkTool.readFully(in, chunk, 0, n);
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
