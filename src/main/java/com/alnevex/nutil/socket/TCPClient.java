/*
 * Holds one non-blocking socket channel to the configured server and the selector it is registered
 * on for reads. The constructor connects at once and stores the result in connected; reconnect
 * closes both and connects again, replacing channel and selector. The input thread reads through
 * getSelector, the output thread calls write, and the heartbeat thread calls sendHeartbeat and
 * reconnect.
 */
package com.alnevex.nutil.socket;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedChannelException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class TCPClient{
	private String host;
	private int port;
	private static TCPClient instance ;
	private Selector selector;
	public boolean connected = false ;
	
	public TCPClient(String host , int port){
		this.host = host;
		this.port = port;
		try {
			connect();
			connected = true ;
		} catch (IOException e) {  // 连接断开
			connected = false ;
			e.printStackTrace();
		} catch (Exception e) {
			connected = false ;
			e.printStackTrace();
		}
	}
	
	synchronized public static TCPClient getInstance(){
		if(instance == null ){
			instance = new TCPClient(Const.serverHost, Const.serverPort);
		}
		return instance ;
	}
	
	SocketChannel channel;
	/**
	 * Connects a socket. 
	 */
	@SuppressWarnings("resource")
	public void connect() throws IOException {
		boolean success = false;
		try {  
            // Opening with an address connects in blocking mode, so this waits for the TCP
            // handshake before switching to non-blocking.
            channel = SocketChannel.open(new InetSocketAddress(host,port));  
            if (channel != null) {  
                // define the socket  
                channel.socket().setTcpNoDelay(false);  
                channel.socket().setKeepAlive(true);  
                channel.socket().setSoTimeout(Const.soTimeout);  
  
                // register requires non-blocking mode and throws IllegalBlockingModeException for
                // a blocking channel.
                channel.configureBlocking(false);  
  
                // define a selector  
                selector = Selector.open();  
  
                if (selector != null) {  
                    channel.register(selector, SelectionKey.OP_READ);  
                    success = true;  
                }  
            }  
        } finally {  
            // On failure both selector and channel are closed, so no half-built connection stays
            // registered.
            if (!success) {  
                if (selector != null)  
                    selector.close();  
                if (channel != null)  
                    channel.close();  
            }  
      }
         
	}
	/**
	 * Throws SocketTimeoutException when no key is ready; a timeout of 0 polls once with
	 * selectNow, and a negative timeout never selects, so n stays 0 and it throws.
	 */
	static void awaitReady(SelectionKey sk, long timeoutMillis)
			throws IOException {
		int n = 0;
		if (timeoutMillis > 0)
			n = sk.selector().select(timeoutMillis); // this method will return
														// 0 if timeout.
		else if (timeoutMillis == 0)
			n = sk.selector().selectNow();
		if (n == 0)
			throw new SocketTimeoutException();
		return;
	}
	
	
	/*
	 * 发送字符串
	 */
	public void sendString(String text) throws IOException {
		ByteBuffer buff = ByteBuffer.wrap(text.getBytes("utf-8"));
		if(channel == null){
			throw new IOException();
		}
		
		while (buff.hasRemaining()) {
			channel.write(buff);
		}
	}
	/*
	 * 发送字节数组
	 */
	public void write(byte[] bytes) throws IOException {
		ByteBuffer buff = ByteBuffer.wrap(bytes);
		if(channel == null){
			throw new IOException();
		}
		
		// A non-blocking write may send only part of the buffer, so this loops until every byte is
		// written.
		while (buff.hasRemaining()) {
			channel.write(buff);
		}
	}

	public synchronized Selector getSelector() {
		return selector;
	}
	
	public boolean isConnect(){
		// Checks connected first, so a failed constructor that left channel null is not
		// dereferenced.
		return connected ? channel.isConnected() : false ;
	}
	
	public boolean reconnect(){
		closeChannels();
		try {
			connect();
			connected = true ;
		} catch (IOException e) {
			connected= false ;
			e.printStackTrace();
		} catch (Exception e) {
			connected= false ;
			e.printStackTrace();
		}
		return connected ;
	}
	
	/*
	 * 发送心跳包
	 */
	public boolean sendHeartbeat(){
		try {
			if(channel != null){
				// Sends one byte of TCP urgent data as the heartbeat; with no channel it still
				// reports success.
				channel.socket().sendUrgentData(255);	
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
    }
	/*
	 * 关闭TCP连接
	 */
	public void closeChannels(){
		try {
			if(channel != null){
				channel.close();
			}
		} catch (IOException e) {		
		}
		
		try {
			if (selector != null)
				selector.close();
		} catch (IOException e) {	    
		}
	}
	
	public synchronized void reregister(){
		if(channel != null){
			try {
				// Opens a new selector and registers the existing channel for reads on it,
				// replacing what getSelector returns.
				selector = Selector.open();
				channel.register(selector, SelectionKey.OP_READ);
			} catch (ClosedChannelException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
	}
	
}
