/*
 * Sends an object's public, non-null fields as a form-encoded POST body to serverAddress plus the
 * given url, and reports the outcome through a callback. postRequest returns either "status=>body"
 * or ERROR_PREFIX. startAsync runs postRequest on a new thread, splits the string at the first
 * "=>" and turns it into onStart followed by onError or onResult, all on that worker thread rather
 * than the caller's.
 */
package com.alnevex.nutil.http.net;

import android.util.Log;

import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpBaseServer extends IGciHttpServer {

    /**
     * Holds the thread started last; each startAsync call replaces it.
     */
    public Thread workerThread = null;
    Gson gson = new Gson();

    @Override
    public boolean startAsync(final String url, final Object data,
			      final OnHttpResposeCallBack callback,  final int timeout) {
	try {
	    workerThread = new Thread(new Runnable() {
		@Override
		public void run() {
		    String re = postRequest(url, data,timeout);
		    // Null data and every exception inside postRequest end up here, so the callback gets
		    // onStart and onError and never onResult.
		    if (re != null && re.startsWith(ERROR_PREFIX)) {
			if(callback!=null){
			    callback.onStart();
			    callback.onError(new Exception("网络错误"));
			}

			return;
		    }
		    // A null result reaches no callback at all.
		    if (re != null&&callback!=null) {
			callback.onStart();
			// The limit of 2 splits only at the first "=>", so a body containing "=>" stays whole:
			// "200=>a=>b" gives code 200 and body "a=>b".
			String[] split = re.split("=>", 2);
			if(split.length>1){
			    try {
				// A status that does not parse, or an exception thrown by onResult, is only
				// printed, so the callback sees onStart with no result.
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
	    });
	    workerThread.start();
	    return true;
	} catch (Exception e) {
	    callback.onStart();
	    Log.e("错误", e.toString());
	    return false;
	}
    }

    @Override
    public String postRequest(String urlPath, Object data,int timeout) {

	String result = "";
	try {
	    // Plain concatenation with no separator added, so urlPath must bring its own leading slash
	    // when serverAddress is set.
	    URL url = new URL(serverAddress + urlPath);
	    // 打开连接
	    HttpURLConnection urlConnection = (HttpURLConnection) url
		.openConnection();
	    // Both limits are in milliseconds; HttpURLConnection treats 0 as no limit.
	    urlConnection.setReadTimeout(timeout);
	    urlConnection.setConnectTimeout(timeout);
	    urlConnection.setDoInput(true);// 允许输入流
            urlConnection.setDoOutput(true);// 允许输出流
	    urlConnection.setUseCaches(false); // 禁止缓存
	    urlConnection.setRequestMethod("POST"); // 使用post请求
	    urlConnection.setInstanceFollowRedirects(true);
	    // Null data is reported as a failure before connecting, so nothing is sent.
	    if (data == null) {
		return ERROR_PREFIX;
	    }

	    urlConnection.connect();
	    DataOutputStream out = new DataOutputStream(urlConnection.getOutputStream());
	    String content = "";
	    // 以表单形式拼接对象的公有字段
	    Field[] fields = data.getClass().getFields();
	    for (Field f : fields) {
		Object val = f.get(data);
		if (val != null) {
		    // Only values are URL-encoded; names go in unchanged, and a trailing "&" always
		    // follows the last pair.
		    content = content + f.getName() + "="
			+ URLEncoder.encode(val.toString(), getCharset()) + "&";
		}
	    }

	    out.write(content.getBytes(getCharset()));

	    out.flush();
	    out.close(); // flush and close
	    int responseCode = urlConnection.getResponseCode();
	    // HttpURLConnection throws here for 4xx and 5xx statuses, so those reach the catch and
	    // return ERROR_PREFIX rather than a code.
	    InputStream in = urlConnection.getInputStream();
	    StringBuffer sb = new StringBuffer();
	    InputStreamReader ir = new InputStreamReader(in);
	    BufferedReader br = new BufferedReader(ir);
	    String line = new String("");
	    // readLine drops line breaks, so a multi-line body comes back joined into one line.
	    while ((line = br.readLine()) != null) {
		sb.append(line);
	    }
	    result = responseCode+"=>"+sb.toString();// 响应内容

	} catch (Exception e) {

	    // The cause is discarded; callers can only see the bare prefix.
	    result = ERROR_PREFIX;
	}
	return result;
    }

    public interface OnHttpResposeCallBack{

	public boolean	onStart();

	public boolean onError(Exception ex);

	void onResult(int code, String resultJson) throws WriterException;

	void onEnd();

    }


}
