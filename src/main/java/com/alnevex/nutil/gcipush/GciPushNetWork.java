/*
 * Keeps one TCP push connection for the process. startNetWork first obtains a device id over HTTP,
 * then opens the socket and a heartbeat thread, and stop closes it again. Outgoing MessageModel
 * objects are turned into JSON and framed behind a four-byte sync marker and a 49-byte header,
 * tagged with their title plus a per-title sequence so that replies can be paired with the waiting
 * SendMessageModel. Incoming bytes are scanned for the marker, then the header and body are read,
 * and each body is decoded on its own thread before it goes to the matching handler and the push
 * callback.
 */
package com.alnevex.nutil.gcipush;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.gcipush.http.GciPushHttp;
import com.alnevex.nutil.gcipush.http.OnDeviceIdCallBack;
import com.alnevex.nutil.net.BaseNetWorkSocket;
import com.alnevex.nutil.net.GciNetWorkTool;
import com.alnevex.nutil.net.NetWorkDataHandler;
import com.alnevex.nutil.net.NetWorkSocketCallBack;
import com.alnevex.nutil.net.SendMessageModel;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class GciPushNetWork {
	
	private static GciPushNetWork instance;
	/**
	 * Null until connect creates it, and null again after stop; connect does nothing while it is
	 * set.
	 */
	private BaseNetWorkSocket socket = null;
	private String serverHost = System.getProperty("gcipush.tcp.host", "push.server.example");
	private int serverPort = Integer.getInteger("gcipush.tcp.port", 31641);
	
	private String localHost = System.getProperty("gcipush.tcp.host", "10.91.134.60");
	private int localPort = Integer.getInteger("gcipush.tcp.port", 31641);
	
	/**
	 * Checked on every pass by the heartbeat loop and the receive loop; stop clears it to end
	 * both, and connect sets it again.
	 */
	private boolean running = true;
	private long sequence = 1;
	public interface ReciverPushCallBack{
		public void onPush(String json);
	}
	private ReciverPushCallBack callBack = null;
	private HashMap<String,Integer> sequenceMap = new HashMap<String,Integer>();
	
	/**
	 * Counts per key starting at zero: the first "Breath" gets 0, the next 1, then 2, and a
	 * different title keeps its own count.
	 */
	private int nextSequence(String key){
		int index = 0;
		if(sequenceMap.containsKey(key)){
			index = sequenceMap.get(key);
			index++;
		}
		sequenceMap.put(key, index);
		return index;
	}
	
	
	private GciPushNetWork(){}
	
	public static GciPushNetWork getInstance(){
		if(instance==null){
			instance = new GciPushNetWork();
		}
		return instance;
	}
	
	public boolean sendMessage(MessageModel message,byte messageType,NetWorkDataHandler<?> handler){
		return doSend(message,messageType,true,handler);
	}
	
	public boolean sendMessageAsync(MessageModel data,byte messageType,NetWorkDataHandler<?> handler){
		return doSend(data,messageType,false,handler);
	}
	
	/**
	 * A null message counts as sent and writes nothing. Any failure, such as a null socket after
	 * stop, is swallowed and reported as false. The tag, for example "Breath3", is what an
	 * incoming reply must reproduce as title plus header sequence to reach this handler.
	 */
	private boolean doSend(MessageModel message,byte messageType,boolean waitForAck,NetWorkDataHandler<?> handler){
		try{
			if(message==null) return true;

			byte[] data = CommonTool.gson.toJson(message).getBytes("utf-8");
			int seq = nextSequence(message.Title);
			writePacket(data, seq, messageType, waitForAck,message.Title+seq ,handler);
			return true;
		}
		catch(Exception ex){return false;}
	}
  
	private void writePacket(byte[] data,int sequence,byte messageType,boolean waitForAck,String tag,NetWorkDataHandler<?> handler){
		int dataLength = 0;
		if(data!=null) dataLength = data.length;
        // Layout given to longToBytes and arraycopy: marker 0-3, version 4-5, sequence 6-9, app id
        // 10-45, type 46, flags 47, reserved 48, body length 49-52, then the body; an empty body
        // gives a 53-byte packet.
        int packetLength = SYNC_MARKER_LENGTH + HEADER_LENGTH + dataLength;
        byte[] sendData  = new byte[packetLength];
        byte[] gciPushId = GciPushManager.getInstance().getAppIdBytes(context);
        sendData[0] = SYNC_MARKER_0;
        sendData[1] = SYNC_MARKER_1;
        sendData[2] = SYNC_MARKER_2;
        sendData[3] = SYNC_MARKER_3;
        GciNetWorkTool.longToBytes(sendData, PROTOCOL_VERSION, 4, 6);
        GciNetWorkTool.longToBytes(sendData, sequence, 6, 10);
        // Exactly 36 id bytes are copied, so getAppIdBytes must return at least that many or
        // arraycopy throws. It also relies on the context that startNetWork stored.
        System.arraycopy(gciPushId, 0, sendData, 10, 36);
        sendData[46] = messageType;
        sendData[47] = 0;
        sendData[48] = 0;
        GciNetWorkTool.longToBytes(sendData, dataLength, 49, 53);
        if(data!=null)
        System.arraycopy(data, 0, sendData, 53, dataLength);
        SendMessageModel msg = new SendMessageModel();
        msg.needsAck = waitForAck;
        msg.handler = handler;
        msg.data =sendData;
        msg.tag = tag;
        socket.send(msg);
	}
	
	/**
	 * Sends a timestamped "Breath" of type 11 every ten seconds with no handler and no ack. Errors
	 * are swallowed, so the loop keeps going until running is false.
	 */
	private Runnable heartbeatTask = new Runnable() {
		@Override
		public void run() {
			while(running){
				try{
					MessageModel heartbeat = new MessageModel();
					heartbeat.Title = "Breath";
					heartbeat.Content = dateFormat.format(new Date());
					sendMessageAsync(heartbeat, (byte) 11, null);
					Thread.sleep(10000);
				}catch(Exception ex){}
			}
		}
	};
	private Thread heartbeatThread = new Thread(heartbeatTask);
	
	/**
	 * Stores the context that writePacket needs for the app id. It connects only once GciPushHttp
	 * reports a device id, and the manager is told the id after the socket is opened.
	 */
	public synchronized void startNetWork(final boolean local,final Context context){
		this.context = context;
		GciPushHttp.getInstance().fetchDeviceId(context, new OnDeviceIdCallBack() {
			@Override
			public void onDeviceId(String id) {
				connect(local);
				GciPushManager.getInstance().notifyDeviceId(id,context);
			}
			
			@Override
			public void onRetry() {
				// GciPushHttp waits and asks again by itself.
			}
		});
	}
	
	private void connect(boolean local){
		if(socket==null){
			if(local){
				socket = new BaseNetWorkSocket(localHost,localPort);
			}else{
				socket = new BaseNetWorkSocket(serverHost,serverPort);
			}
			socket.setCallBack(socketCallBack);
			socket.open();
			running = true;
			try{
				// A thread that has ended cannot be started again, so a finished heartbeat thread
				// is replaced by a new one.
				if(!heartbeatThread.isAlive()){
					heartbeatThread = new Thread(heartbeatTask);
					heartbeatThread.start();
				}
			}catch(Exception ex){}
		}
	}
	
	/**
	 * Clearing running ends the heartbeat loop after its current sleep and the receive loop at its
	 * next check.
	 */
	public synchronized void stop(){
		if(socket!=null) {
			socket.close();
			running = false;
		}
		socket = null;
	}
	 
	public void setCallBack(ReciverPushCallBack callBack){
		this.callBack = callBack;
	}
	
	private Context context = null;
	 
	@SuppressLint("NewApi")
	private NetWorkSocketCallBack socketCallBack = new NetWorkSocketCallBack() { 
		
		// Sliding four-byte window over the stream, kept across calls so that a marker split over
		// several reads is still found.
		private byte[] syncBuffer = new byte[SYNC_MARKER_LENGTH];
		private byte[] headerBuffer = new byte[HEADER_LENGTH];
		private void clearBytes(byte[] array) {
	        for (int i = 0; i < array.length; i++) array[i] = 0;
	    }
		
		// Reads one byte into the last slot and compares the whole window. On a miss it shifts the
		// window left by one, so a marker is found at any byte offset.
		private boolean waitForSyncMarker(InputStream in) throws IOException {
	        GciNetWorkTool.readFully(in, syncBuffer, syncBuffer.length - 1, 1);
	        if (syncBuffer[0] == SYNC_MARKER_0 && syncBuffer[1] == SYNC_MARKER_1 && syncBuffer[2] == SYNC_MARKER_2 && syncBuffer[3] == SYNC_MARKER_3) {
	            return true;
	        }
	        else {
	            syncBuffer[0] = syncBuffer[1];
	            syncBuffer[1] = syncBuffer[2];
	            syncBuffer[2] = syncBuffer[3];
	            return false;
	        }
	    }

		class PacketHeader {
			public long sequence = 1;
			public String appId = "";
			public int version = 0;
			public byte flags;
			public byte reserved = 0;
			public byte messageType;
			public int bodyLength;
		}
		
		// Offsets are those of writePacket minus the four marker bytes. For example, the body
		// length sits at 45-48 here and at 49-52 in an outgoing packet.
		public PacketHeader readHeader(InputStream in) throws IOException{
		    clearBytes(headerBuffer);
		    PacketHeader header = new PacketHeader();
		    GciNetWorkTool.readFully(in, headerBuffer, 0, headerBuffer.length);
		    header.version = (int) GciNetWorkTool.bytesToLong(headerBuffer, 0, 2);
		    header.sequence = GciNetWorkTool.bytesToLong(headerBuffer, 2, 6);
		    header.appId = new String(headerBuffer, 6, 36);
		    header.messageType = headerBuffer[42];
		    header.flags = headerBuffer[43];
		    header.reserved = headerBuffer[44];
		    header.bodyLength = (int) GciNetWorkTool.bytesToLong(headerBuffer, 45, 49);
		    return header;
		}
		
		// Decoding and callbacks run here so that the reading loop can go straight back to the
		// stream.
		class MessageReceiveThread extends Thread{
			private PacketHeader header;  
			private byte[] body; 
			
			public MessageReceiveThread(PacketHeader header,byte[] body){
				this.header = header;
				this.body = body;
			}
			@Override
			public void run() {
				try{ 
					String data = new String(body, 0, header.bodyLength,Charset.forName("gb2312"));
					MessageModel messageModel = CommonTool.gson.fromJson(data, MessageModel.class);
					if(messageModel!=null){
						// Removes the pending send whose tag equals title plus received sequence,
						// so each reply reaches its handler at most once.
						SendMessageModel pendingMessage = socket.takeByTag(messageModel.Title+header.sequence);
						if(pendingMessage!=null){
							pendingMessage.handler.handle(CommonTool.gson, data, pendingMessage.tag); 
						}
						if(GciPushNetWork.this.callBack!=null)
							GciPushNetWork.this.callBack.onPush(data);
					}  
				}catch(Exception ex){}
				
			}
		}

		@Override
		public void onReceive(InputStream in) throws Exception { 
			while(running){
				if(!waitForSyncMarker(in)) continue;
		    	clearBytes(syncBuffer);
		    	PacketHeader header = readHeader(in);
		    	// A body of zero bytes, or of 15000 bytes or more, is not read; its bytes stay on
		    	// the stream, and the next marker search scans past them.
		    	if(header.bodyLength>0&&header.appId!=null&&header.bodyLength<15*1000){
		    		byte[] body = new byte[header.bodyLength];
		    		GciNetWorkTool.readFully(in,body, 0, header.bodyLength);
		    		new MessageReceiveThread(header,body).start();
		    	}
			    // Every packet that is not of the breath type is answered with an empty type 2
			    // packet carrying the same sequence, whether or not its body was accepted.
			    if(header.messageType != MESSAGE_TYPE_BREATH)
		    		writePacket(null, (int)header.sequence, MESSAGE_TYPE_BREATH,false,"",null);
			}
		}

		@Override
		public void onDisconnected() { 
			
		}

		@Override
		public void onReconnected() {
		} 
	}; 
	/**
	 * Formats heartbeat content as fourteen digits, from year down to second.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	/**
	 * Compared against bytes read from the stream; -1 matches the byte 0xFF.
	 */
	private static final short SYNC_MARKER_0 = 0;
    private static final short SYNC_MARKER_1 = 0;
    private static final short SYNC_MARKER_2 = 0;
    private static final short SYNC_MARKER_3 = -1;
    private static final short SYNC_MARKER_LENGTH = 4;

    private static final byte MESSAGE_TYPE_BREATH = 2;

    private static final short PROTOCOL_VERSION = 1;
    /**
     * Header bytes after the marker; adding SYNC_MARKER_LENGTH gives the 53-byte prefix of every
     * packet.
     */
    private static final short HEADER_LENGTH = 49;
}
