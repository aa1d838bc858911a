/*
 * Reads bytes from the shared TCPClient selector, decodes them as UTF-8 and broadcasts each
 * decoded chunk as an Intent with action Const.responseAction and extra "response". run waits
 * three seconds while disconnected, then calls readResponses, which blocks in select until the
 * channel is readable.
 */
package com.alnevex.nutil.socket;

import android.content.Intent;

import com.alnevex.nutil.activity.GciActivityManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.util.Iterator;
import java.util.Set;

public class SocketInputThread extends Thread {
	private static String	tag			= "socket";
	private volatile boolean	running		= true;
	/**
	 * Trailing bytes of an incomplete UTF-8 sequence from the last read, prepended to the next
	 * read; cleared when the stream ends.
	 */
	private byte[]			pending		= new byte[0];

	/** Stopping also wakes a select() that is waiting for data, so the loop can end. */
	public void setRunning(boolean running) {
		this.running = running;
		if (!running) {
			Selector selector = TCPClient.getInstance().getSelector();
			if (selector != null) {
				selector.wakeup();
			}
		}
	}

	public void run() {
		while (running) {
			if(NetManager.getInstance().isNetworkAvailable()){  //网络正常时才执行read
				if(!TCPClient.getInstance().isConnect()){
					try {
						sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				readResponses();
			}
		}
	}

	/*
	 * 读取响应
	 */
	public void readResponses() {

		Selector selector = TCPClient.getInstance().getSelector();
		if(selector == null){
			return;
		}
		
		try {
			// select blocks until a key is ready or wakeup is called; a return of 0, as after
			// setRunning(false), ends this method so run can recheck running.
			while (selector.select() > 0) {
				Set<SelectionKey> readyKeys = selector.selectedKeys();
				
				Iterator<SelectionKey> ite = readyKeys.iterator();
				while (ite.hasNext()) {
					SelectionKey key = ite.next();
					if (key.isReadable()) {
						SocketChannel sc = (SocketChannel) key.channel();

						ByteBuffer buff = ByteBuffer.allocate(1024);
						int count = -1;
						try {
							count = sc.read(buff);
						} catch (IOException e) {
							e.printStackTrace();
						}
						// A count of -1 means end of stream, and an IOException leaves count at -1
						// too, so both close the channel and drop partial bytes.
						if (count < 0) {
							pending = new byte[0];
							try {
								sc.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
							continue;
						}

						buff.flip();

						String receivedString = "";
						try {
							CharsetDecoder decoder = Charset.forName("UTF-8")
									.newDecoder();
							ByteBuffer in = ByteBuffer.allocate(pending.length + buff.remaining());
							in.put(pending).put(buff);
							in.flip();
							pending = new byte[0];
							CharBuffer out = CharBuffer.allocate(in.remaining());
							// With endOfInput false, decode stops before an incomplete trailing
							// sequence instead of failing; e.g. a read ending with two bytes of a
							// three-byte character leaves 2 bytes, saved to pending.
							CoderResult cr = decoder.decode(in, out, false);
							if (cr.isError()) {
								cr.throwException();
							}
							pending = new byte[in.remaining()];
							in.get(pending);
							out.flip();
							receivedString = out.toString();
							Intent mIntent = new Intent(Const.responseAction);
							mIntent.putExtra("response", receivedString);
							GciActivityManager.getInstance().getAppContext().sendBroadcast(mIntent);

						} catch (CharacterCodingException e1) {
							e1.printStackTrace();
						}

						buff.clear();

						try {
							key.interestOps(SelectionKey.OP_READ);
							// Removing the key from the selected set lets the next select report
							// it again only when new data arrives.
							selector.selectedKeys().remove(key);
						} catch (CancelledKeyException cke) {
							cke.printStackTrace();
						}
					}
				}// end while

			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClosedSelectorException e) {
		}
	}

}
