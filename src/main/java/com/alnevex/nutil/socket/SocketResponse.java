/*
 * Callback base whose onResponse receives a server response of type T.
 */
package com.alnevex.nutil.socket;

public abstract class SocketResponse<T> {
	
	/*
	 *当接收到服务器的响应后,执行此方法
	 */
    abstract public void onResponse(T t);
    
}
