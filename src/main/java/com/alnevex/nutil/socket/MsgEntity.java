/*
 * Pairs outgoing bytes with the Handler meant to hear the send result. The array is stored as
 * given, not copied.
 */
package com.alnevex.nutil.socket;

import android.os.Handler;

/**
 * 待发送的消息：字节与发送结果的回调 Handler
 */
public class MsgEntity {
	private byte[] bytes;
	private Handler handler;

	public MsgEntity(byte[] bytes, Handler handler) {
		this.bytes = bytes;
		this.handler = handler;
	}

	public byte[] getBytes() {
		return bytes;
	}

	public Handler getHandler() {
		return handler;
	}
}
