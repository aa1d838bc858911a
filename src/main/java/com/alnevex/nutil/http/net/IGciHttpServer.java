package com.alnevex.nutil.http.net;

/**
 * charset defaults to utf-8 and is used for both form encoding and the request body bytes.
 */
public abstract class IGciHttpServer {

    protected String charset="utf-8";

    /**
     * Every failure in postRequest returns exactly this string, so callers test it with
     * startsWith.
     */
    public static final String ERROR_PREFIX="Error:";
    /**
     * Empty means the real body is used. Only HttpWebApiJsonServer reads this.
     */
    public String responseOverride = "";
    /**
     * Put before each request's url; empty means the url is used as given.
     */
    public String serverAddress = "";

    public void setCharset(String value){
        charset=value;
    }

    public String getCharset(){
        return charset;
    }

    /**
     * 异步请求
     * @param url 服务器地址
     * @param data POST的内容
     * @param callback 回调
     * @param timeout 超时
     * @return 是否成功启动请求
     */
    public abstract boolean startAsync(String url, final Object data,
				       final HttpBaseServer.OnHttpResposeCallBack callback, final int timeout);


    /**
     * 同步请求
     * @param url 服务器地址
     * @param data 要POST的数据
     * @param timeout 超时
     * @return 成功返回服务器的数据包括（code,response) 失败统一返回"Error:" 符号开头
     */
    public abstract String postRequest(String url, Object data, final int timeout);

}
