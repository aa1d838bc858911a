/*
 * The callback contract for GciController requests. The controller hands the extracted payload to
 * parseText or parseResponse, which decode it with Gson into T, and then reports the outcome
 * through onSuccess, onError or onFailure.
 */
package com.alnevex.nutil.http;

import com.alnevex.nutil.L;
import com.alnevex.nutil.comm.CommonTool;
import com.google.zxing.WriterException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;

/**
 * Http回应结果接口
 * 
 * @param <T>
 *            数据类型
 */
public abstract class OnHttpResponse<T>
{
	/**
	 * Only the field for the constructor that ran is set; both parse methods prefer dataClass.
	 */
	private Class<T> dataClass = null;
	private Type dataType = null;

	/**
	 * 创建接口
	 * 
	 * @param dataClass
	 *            数据类型对象
	 */
	public OnHttpResponse(Class<T> dataClass)
	{
		this.dataClass = dataClass;
	}

	/**
	 * For generic targets, such as a list type, that a Class cannot express.
	 */
	public OnHttpResponse(Type dataType)
	{
		this.dataType = dataType;
	}

	/**
	 * 当发生成功时
	 * 
	 * @param data
	 *            返回的数据
	 * @param requestTag
	 *            请求时的标记
	 */
	public abstract void onSuccess(T data, Object requestTag) throws WriterException;

	/**
	 * 当发生错误时
	 * 
	 * @param errorCode
	 *            错误编号
	 * @param message
	 *            错误信息
	 * @param requestTag
	 *            请求时的标记
	 */
	public abstract void onError(int errorCode, String message, Object requestTag);

	/**
	 * 当发生错误时
	 * 
	 * @param errorCode
	 *            错误编号
	 * @param error
	 *            异常
	 */
	public boolean onFailure(int errorCode, Exception error)
	{
		// Returning false lets GciHttpBase offer its retry dialog when an activity was given.
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		error.printStackTrace(printWriter);
		Throwable cause = error.getCause();
		while (cause != null)
		{
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}

		printWriter.close();
		String result = stringWriter.toString();
		return false;
	}

	/**
	 * 当取消时
	 */
	public void onCancel()
	{

	}

	public T parseResponse(Object object, Object requestTag)
	{
		T obj;
		{
			// The payload object Gson built inside the envelope is written back to JSON so it can
			// be read again as T; for example, a map {"id":1} becomes the text {"id":1} and then a
			// T.
			String text = CommonTool.gson.toJson(object);
			L.d("HTTP-Response:", text);
			if (dataClass != null)
				obj = CommonTool.gson.fromJson(text, this.dataClass);
			else
				obj = CommonTool.gson.fromJson(text, this.dataType);
		}

		return obj;
	}

	public T parseText(String text, Object requestTag)
	{
		T obj;
		{
			L.d("HTTP-Response:", text);
			if (dataClass != null)
				obj = CommonTool.gson.fromJson(text, this.dataClass);
			else
				obj = CommonTool.gson.fromJson(text, this.dataType);
		}

		return obj;
	}

	/**
	 * Called from the transport's onStart on the non-async path; returning true keeps the
	 * activity's loading indicator showing.
	 */
	public boolean handleNetworkError()
	{
		return false;
	}
}
