/*
 * Performs the same asynchronous POST-and-callback flow as the form-encoded server, but sends the
 * whole data object as JSON with JSON Accept and Content-Type headers. Each startAsync call starts
 * its own ApiRequestThread, which runs postRequest and maps the "status=>body" or ERROR_PREFIX
 * string to onStart then onError or onResult. The inherited responseOverride field, when not
 * empty, takes the place of the body text in the returned string while keeping the real status
 * code.
 */
package com.alnevex.nutil.http.net;

import com.alnevex.nutil.L;
import com.alnevex.nutil.comm.CommonTool;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpWebApiJsonServer extends IGciHttpServer {

    private static final String TAG="HttpWebApiJsonServer";

    /**
     * Carries one request's arguments; all callback methods run on this thread.
     */
    private class ApiRequestThread extends Thread{

	private HttpBaseServer.OnHttpResposeCallBack callback;
	private Object data;
	private int timeout;
	private String url;

	public ApiRequestThread(String url, Object data,HttpBaseServer.OnHttpResposeCallBack callback, int timeout){

	    this.callback=callback;
	    this.data=data;
	    this.timeout=timeout;
	    this.url=url;
	}

	@Override
	public void run() {
	    String re = postRequest(url, data,timeout);

	    // Null data and any exception in postRequest both arrive here as the prefix, giving
	    // onStart then onError.
	    if (re != null && re.startsWith(ERROR_PREFIX)) {
		if(callback!=null){
		    callback.onStart();
		    callback.onError(new Exception("网络错误"));
		}
		return;
	    }

	    if (re != null&&callback!=null) {
		callback.onStart();
		// Splits at the first "=>" only, so "200=>{"a":"x=>y"}" yields code 200 and the full JSON
		// text.
		String[] split = re.split("=>", 2);
		if(split.length>1){
		    try {
			int code=Integer.parseInt(split[0]);
			callback.onResult(code,split[1]);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}else {
		    try {
			callback.onResult(200,re);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}


	    }
	}

    }


    @Override
    public synchronized boolean startAsync(final String url, final Object data,
				final HttpBaseServer.OnHttpResposeCallBack callback, final int timeout) {

	L.e("ThreadOK");
	ApiRequestThread requestThread=new ApiRequestThread(url,data,callback,timeout);
	requestThread.start();

	return true;
    }

    @Override
    public String postRequest(String urlPath, Object data,int timeout) {

	String result = "";
	try {
	    URL url = new URL(serverAddress + urlPath);
	    // 打开连接
	    HttpURLConnection urlConnection = (HttpURLConnection) url
		.openConnection();
	    urlConnection.setReadTimeout(timeout);
	    urlConnection.setConnectTimeout(timeout);
	    urlConnection.setDoInput(true);// 允许输入流
            urlConnection.setDoOutput(true);// 允许输出流
	    urlConnection.setUseCaches(false); // 禁止缓存
	    urlConnection.setRequestMethod("POST"); // 使用post请求
	    urlConnection.setInstanceFollowRedirects(true);
	    urlConnection.setRequestProperty("Accept", "application/json");
	    urlConnection.setRequestProperty("Content-Type", "application/json");
	    if (data == null) {
		return ERROR_PREFIX;
	    }

	    urlConnection.connect();
	    DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());


	    // CommonTool.gson turns the entire object into JSON, encoded with getCharset().
	    out.write(CommonTool.gson.toJson(data).getBytes(getCharset()));

	    out.flush();
	    out.close(); // flush and close
	    // For 4xx and 5xx statuses getInputStream throws, so those become ERROR_PREFIX instead of
	    // a code.
	    int responseCode = urlConnection.getResponseCode();
	    InputStream in = urlConnection.getInputStream();
	    StringBuffer sb = new StringBuffer();
	    InputStreamReader ir = new InputStreamReader(in);
	    BufferedReader br = new BufferedReader(ir);
	    String line = new String("");
	    while ((line = br.readLine()) != null) {
		sb.append(line);
	    }
	    // The body is still read in full; with responseOverride "{}" and status 200 the result is
	    // "200=>{}".
	    result = responseCode+"=>"+("".equals(responseOverride)?sb.toString():responseOverride);// 响应内容

	} catch (Exception e) {

	    // Any failure collapses to the bare prefix, dropping the cause.
	    result = ERROR_PREFIX;
	}
	return result;
    }



}
