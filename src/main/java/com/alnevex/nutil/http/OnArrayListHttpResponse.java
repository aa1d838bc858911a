/*
 * A listener for payloads that are JSON arrays. Both parse hooks decode the payload into a List of
 * T, using the Type given at construction, and hand it to onListLoaded; onSuccess is left empty
 * and receives null.
 */
package com.alnevex.nutil.http;

import com.alnevex.nutil.comm.CommonTool;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.List;

public abstract class OnArrayListHttpResponse<T> extends OnHttpResponse<T>
{
    private Type listType = null;

    /**
     * 创建接口
     *
     * @param listType
     */
    public OnArrayListHttpResponse(Type listType)
    {
        // The cast selects the Class constructor and leaves both base parse types null; they are
        // never used, because this class overrides both parse methods.
        super((Class<T>) null);
        this.listType = listType;
    }

    public abstract void onListLoaded(List<T> obj, Object requestTag);

    @Override
    public void onSuccess(T data, Object requestTag)
    {

    }

    @Override
    public abstract void onError(int errorCode, String message, Object requestTag);

    @Override
    public boolean onFailure(int errorCode, Exception error)
    {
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

    @Override
    public void onCancel()
    {

    }

    /**
     * GciController calls this before any handler post, so onListLoaded runs on the transport's
     * callback thread even in async mode. An exception it throws becomes onError with code 0 on
     * that same thread.
     */
    @Override
    public T parseResponse(Object object, Object requestTag)
    {
        List<T> obj;
        {
            String text = CommonTool.gson.toJson(object);
            obj = CommonTool.gson.fromJson(text, this.listType);
            try
            {
                onListLoaded(obj, requestTag);
            } catch (Exception e)
            {
                this.onError(0, e.getMessage(), requestTag);
            }

        }

        // The later onSuccess receives this null.
        return null;
    }

    @Override
    public T parseText(String text, Object requestTag)
    {
        List<T> obj = CommonTool.gson.fromJson(text, this.listType);
        try
        {
            onListLoaded(obj, requestTag);
        } catch (Exception e)
        {
            this.onError(0, e.getMessage(), requestTag);
        }
        return null;
    }

    @Override
    public boolean handleNetworkError()
    {
        return false;
    }


}
