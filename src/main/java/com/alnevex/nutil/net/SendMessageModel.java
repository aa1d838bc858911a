/*
 * Holds one outgoing payload with its ack tag, retry count and send time.
 */
package com.alnevex.nutil.net;

public class SendMessageModel {
    public NetWorkDataHandler<?> handler;
    public byte[] data;
    public int retryCount;
    public long sendTime;
    public String tag;
    public boolean needsAck = false;
}
