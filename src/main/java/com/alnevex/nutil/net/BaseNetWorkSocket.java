/*
 * Keeps one TCP connection to host:port alive and moves bytes over it using three threads. The
 * object itself is the receive thread. It connects or reconnects, hands the input stream to the
 * callback, and reports connect, reconnect and disconnect events. A send thread drains
 * pendingQueue and writes each message. Messages with needsAck set wait in awaitingAckQueue; a
 * retry thread requeues them after 5 s without a takeByTag call, and after enough attempts it
 * reports them failed through their handler. Both queues are changed under sendLock, and open
 * starts all three threads.
 */
package com.alnevex.nutil.net;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseNetWorkSocket extends Thread {
    private static final String TAG = "BaseNetWorkSocket";
    private String host = null;
    private int port = 0;
    /**
     * Picks onConnected for the first successful connection and onReconnected for later ones in
     * run.
     */
    private boolean hasConnected = false;
    private boolean running = false;
    /**
     * Starts true, so run connects on its first pass when open could not; isConnected reads this
     * flag.
     */
    private boolean disconnected = true;
    private Socket socket = null;
    private LinkedList<SendMessageModel> pendingQueue = new LinkedList<SendMessageModel>();
    /**
     * 队列锁
     */
    private static final Object sendLock = new Object();
    /**
     * Holds messages sent with needsAck until takeByTag removes them or retryThread moves them
     * back. sendLock is static, so one lock is shared by every instance.
     */
    private LinkedList<SendMessageModel> awaitingAckQueue = new LinkedList<SendMessageModel>();
    private NetWorkSocketCallBack callBack = null;

    public BaseNetWorkSocket(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setCallBack(NetWorkSocketCallBack callBack) {
        this.callBack = callBack;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * 通过Tag查找消息
     *
     * @param tag 消息标签
     * @return 消息封装类
     */
    public SendMessageModel takeByTag(String tag) {
        // Scans under sendLock and removes each entry whose tag equals the argument. It returns
        // the last match, or null if none; removal is what stops retryThread from resending it.
        SendMessageModel result = null;
        if (awaitingAckQueue.size() > 0) {
            synchronized (sendLock) {
                for (int i = 0; i < awaitingAckQueue.size(); i++) {
                    if (awaitingAckQueue.get(i).tag.equals(tag)) {
                        result = awaitingAckQueue.get(i);
                        awaitingAckQueue.remove(i);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void run() {
        // count rises on every pass and is cleared only when a connection is made. On the pass
        // after it reaches 6, the link is marked down and onDisconnected fires, and a new socket
        // replaces the current one on that same pass. While connects keep failing, each pass
        // sleeps 1 s, so onDisconnected repeats about every 6 s.
        int count = 0;
        while (running) {
            InputStream stream;
            try {
                if (count > 5) {
                    disconnected = true;
                    if (callBack != null) {
                        callBack.onDisconnected();
                    }
                    count = 0;
                }
                count++;
                if (disconnected) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                        }
                    }
                    socket = createSocket();
                }
                stream = socket.getInputStream();
            } catch (Exception e) {
                // A failed connect waits 1 s and starts the loop again, so the loop does not spin
                // while the host is down.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e1) {
                    e.printStackTrace();
                }
                continue;
            }
            // A change from down to up is reported once, and the failure counter is reset.
            if (disconnected) {
                disconnected = false;
                if (!hasConnected) {
                    if (callBack != null) {
                        callBack.onConnected(socket);
                    }
                    hasConnected = true;
                } else {
                    if (callBack != null) {
                        callBack.onReconnected();
                    }
                }
                count = 0;
            }
            // Any exception from onReceive marks the link down, so the next pass rebuilds the
            // socket. One example is the SocketTimeoutException thrown by a read that waits longer
            // than createSocket's 60 s timeout.
            try {
                if (callBack != null) {
                    callBack.onReceive(stream);
                }
                Thread.sleep(1000);
            } catch (Exception e1) {
                Log.e("线程奔溃", "接收线程奔溃");
                if (callBack != null) {
                    callBack.onDisconnected();
                }
                disconnected = true;
            }
        }
    }

    /**
     * A successful write while the link is marked down reports onReconnected. A failed write
     * reports onDisconnected only on the change from up to down. An exception from onBeforeSend is
     * logged and the write still goes ahead.
     */
    private void sendMessage(SendMessageModel messageModel) {
        try {
            try {
                if (callBack != null) {
                    callBack.onBeforeSend(messageModel.data);
                }
            } catch (Exception e) {
                Log.e(TAG, "OnSendMessageError_" + e.getMessage());
            }
            // With socket still null this throws NullPointerException, which sendThread's loop
            // swallows. A needsAck message is already in awaitingAckQueue by then, so it can still
            // be resent.
            socket.getOutputStream().write(messageModel.data, 0, messageModel.data.length);
            socket.getOutputStream().flush();
            if (disconnected) {
                if (callBack != null) {
                    callBack.onReconnected();
                }
                disconnected = false;
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("Socket", "发送数据失败！");
            if (!disconnected) {
                if (callBack != null) {
                    callBack.onDisconnected();
                }
                disconnected = true;
            }
        } catch (IOException e) {
            Log.e("Socket", "发送数据失败！IO");
            if (!disconnected) {
                if (callBack != null) {
                    callBack.onDisconnected();
                }
                disconnected = true;
            }
        }
    }

    /**
     * 发送消息线程
     */
    private Thread sendThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (running) {
                try {
                    SendMessageModel sendMessageModel;
                    // The write happens while sendLock is held, so send, takeByTag and retryThread
                    // all wait for it.
                    if (pendingQueue.size() > 0) {
                        synchronized (sendLock) {
                            sendMessageModel = pendingQueue.getFirst();
                            pendingQueue.removeFirst();
                            if (sendMessageModel == null) continue;
                            // retryThread measures its 5 s timeout from this time, and each resend
                            // passes here again and gets a fresh one.
                            if (sendMessageModel.needsAck) {
                                sendMessageModel.sendTime = System.currentTimeMillis();
                                awaitingAckQueue.add(sendMessageModel);
                            }
                            sendMessage(sendMessageModel);
                        }
                    } else {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }, "GCI-SendMessageThead-0.3s");
    /**
     * 重试发送线程
     */
    private Thread retryThread = new Thread(new Runnable() {
        @Override
        public void run() {
            List<SendMessageModel> pending = new ArrayList<SendMessageModel>();
            while (running) {
                try {
                    if (awaitingAckQueue.size() > 0) {
                        synchronized (sendLock) {
                            // Empties the list from the front. Entries at least 5000 ms old go to
                            // the head of pendingQueue, or are reported via onSendFailed and
                            // dropped once retryCount exceeds 5. Younger entries are held in
                            // pending and added back.
                            while (awaitingAckQueue.size() != 0) {
                                SendMessageModel sendMessageModel = awaitingAckQueue.get(0);
                                if (sendMessageModel != null) {
                                    if (System.currentTimeMillis() - sendMessageModel.sendTime >= 5000) {
                                        if (sendMessageModel.retryCount <= 5) {
                                            // An attempt is counted only while the link looks up,
                                            // so an outage does not use up retries. While
                                            // connected, a message starting at 0 is resent six
                                            // times and then fails. The scan runs every 2 s, so a
                                            // resend comes between 5 and about 7 s after sendTime.
                                            if (!disconnected && socket != null && socket.isConnected()) {
                                                sendMessageModel.retryCount++;
                                            }
                                            pendingQueue.addFirst(sendMessageModel);
                                        } else {
                                            if (sendMessageModel.handler != null) {
                                                sendMessageModel.handler.onSendFailed();
                                            }
                                        }
                                    } else {
                                        pending.add(sendMessageModel);
                                    }
                                }
                                try {
                                    awaitingAckQueue.remove(0);
                                } catch (Exception e) {
                                }
                            }
                            if (pending.size() > 0) {
                                awaitingAckQueue.addAll(pending);
                                pending.clear();
                            }
                        }
                    }
                    //清理完超时消息等待2秒继续执行
                    Thread.sleep(2000);
                } catch (Exception e) {
                    //ignore
                }
            }
        }
    });

    /**
     * Only queues the message; nothing is written until open has started sendThread.
     */
    public void send(SendMessageModel messageModel) {
        synchronized (sendLock) {
            pendingQueue.offer(messageModel);
        }
    }

    private Socket createSocket() throws IOException {
        Socket socket = new Socket(host, port);
        socket.setSoTimeout(60000);
        return socket;
    }

    /**
     * Starts both worker threads, then makes one blocking connect on the calling thread before
     * starting the receive loop. If that connect fails, disconnected stays true and run makes the
     * next attempt.
     */
    public synchronized void open() {
        running = true;
        if (!sendThread.isAlive()) {
            sendThread.start();
        }
        if (!retryThread.isAlive()) {
            retryThread.start();
        }
        try {
            socket = createSocket();
            hasConnected = true;
            disconnected = false;
            if (callBack != null) {
                callBack.onConnected(socket);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.start();
    }

    /**
     * Clearing running lets all three loops exit at their next check, and closing the socket makes
     * a blocking read in onReceive throw.
     */
    public synchronized void close() {
        running = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves running set, so the receive loop sees disconnected and builds a new socket on its
     * next pass.
     */
    public synchronized void disconnect() {
        try {
            if (disconnected) {
                return;
            }
            socket.close();
            if (callBack != null) {
                callBack.onDisconnected();
            }
            disconnected = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public boolean isConnected(){
		return socket != null && !disconnected;
	}
}
