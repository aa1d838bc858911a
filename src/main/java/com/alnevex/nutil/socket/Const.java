/*
 * Connection settings for the socket client: the server host and port can be overridden through
 * system properties, alongside timeouts, retry limits and the broadcast action used for received
 * text.
 */
package com.alnevex.nutil.socket;

public class Const {
	public final static String   serverHost = System.getProperty("nutil.socket.host", "192.168.10.208");	// 服务器地址
	public final static int      serverPort = Integer.getInteger("nutil.socket.port", 8012);	// 服务器端口
	public final static int      connectTimeout = 60 * 1000;              //1分钟
	public final static int      soTimeout = 15 * 1000;                   //接收数据超时 15秒
	public final static int      maxRetries = 3;
	public final static int      maxHeartbeatFailures = 3;
	
	public static final String   responseAction = "BC";          //广播Action 

}
