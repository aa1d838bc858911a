/*
 * Receives BaseNetWorkSocket's connection events and input stream; only onReceive must be
 * implemented, and the others do nothing by default.
 */
package com.alnevex.nutil.net;

import java.io.InputStream;
import java.net.Socket;

public abstract class NetWorkSocketCallBack {
    public void onConnected(Socket socket) {

    }

    public void onReconnected() {

    }
    public void onDisconnected() {

    }

    public abstract void onReceive(InputStream stream) throws Exception;

    public void onMessageSent(SendMessageModel messageModel) {

    }

    public void onBeforeSend(byte[] data) {

    }
}
