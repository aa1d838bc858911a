/*
 * Sends HTTP requests through the transport set up by GciHttpBase and unwraps a JSON envelope of
 * type F. The envelope's payload, error code, error message and success flag are found once, in
 * the constructor, by annotations on the envelope class's public fields. In send, onResult parses
 * the body with Gson, lets the subclass's isSuccess judge it, reads the payload field and has the
 * listener parse it as text or as an object tree. It then calls the listener directly or, when
 * async is true, posts a message to a main-thread Handler that makes the call. sendSync and
 * sendSyncWithType instead block on requestSync, strip the status prefix and fill a ResponseSync.
 */
package com.alnevex.nutil.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alnevex.nutil.L;
import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.comm.CommonTool;
import com.alnevex.nutil.http.annotation.ErrCode;
import com.alnevex.nutil.http.annotation.ErrMessage;
import com.alnevex.nutil.http.annotation.ResponseObject;
import com.alnevex.nutil.http.annotation.ResponseString;
import com.alnevex.nutil.http.annotation.SuccessBoolean;
import com.alnevex.nutil.http.net.HttpBaseServer;
import com.alnevex.nutil.http.net.model.ResponseSync;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.WriterException;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class GciController<F> extends GciHttpBase
{
    /**
     * Message codes for mHandler; each code selects which listener method the main thread calls
     * and what msg.obj holds.
     */
    private static final int MSG_RESULT = 0x1;
    private static final int MSG_ERROR = 0x2;
    private static final int MSG_NETWORK_ERROR = 0x3;
    private static final int MSG_HANDLE_NETWORK = 0x4;
    private static final int MSG_SUCCESS_NULL = 0x5;
    /**
     * The envelope class handed to Gson for every raw body this controller parses.
     */
    private Class<F> dataClass = null;
    /**
     * These are set once by findAnnotatedFields and stay null when no public field has the
     * matching annotation. The send path tests them for null, while the sync methods dereference
     * them inside try blocks, so a missing field ends in the catch.
     */
    private Field dataField = null;
    private Field errCodeField = null;
    private Field successField = null;
    private Field errMessageField = null;
    private int responseMode = 0;// 0 代表是text，1代表是responseObject

    public abstract String buildUrl(String url);

    public abstract boolean isSuccess(F response);

    /**
     * Carries a parsed payload, its listener and the request tag to the main thread for
     * MSG_RESULT.
     */
    private class SuccessResult<T>
    {
        public T Data;
        public OnHttpResponse<T> response;
        public Object requestTag;

        public void deliver() throws WriterException
        {
            response.onSuccess(Data, requestTag);
        }
    }

    /**
     * Carries failure details for MSG_ERROR and MSG_NETWORK_ERROR; message is read only by the
     * former and exception only by the latter.
     */
    private class ErrorResult
    {
        public int errorcode;
        public Exception exception;
        public String message;
        public OnHttpResponse<?> response;
        public Object requestTag;
    }

    /**
     * 创建请求
     *
     * @param timeout
     * @param dataClass
     */
    public GciController(int timeout, int serverType, boolean showLoading, Class<F> dataClass)
    {
        super(timeout, serverType, showLoading);
        // Must be assigned before findAnnotatedFields runs, because that method reads it.
        this.dataClass = dataClass;
        findAnnotatedFields();
    }

    /**
     * Walks getFields, so it sees only public fields, inherited ones included. The first field
     * found for each role keeps that role, and the continue after a match gives a field at most
     * one role: a field tagged with both ErrCode and ErrMessage becomes only errCodeField.
     * ResponseString sets responseMode 0 and ResponseObject sets 1. With neither annotation,
     * dataField stays null and the mode stays 0.
     */
    private void findAnnotatedFields()
    {
        Field[] fields = this.dataClass.getFields();
        for (int i = 0; i < fields.length; i++)
        {
            if (dataField == null)
            {
                ResponseString responseString = fields[i].getAnnotation(ResponseString.class);
                if (responseString != null)
                {
                    dataField = fields[i];
                    responseMode = 0;
                    continue;
                }

                ResponseObject responseObject = fields[i].getAnnotation(ResponseObject.class);
                if (responseObject != null)
                {
                    dataField = fields[i];
                    responseMode = 1;
                    continue;
                }
            }

            if (errCodeField == null)
            {
                ErrCode errCode = fields[i].getAnnotation(ErrCode.class);
                if (errCode != null)
                {
                    errCodeField = fields[i];
                    continue;
                }
            }

            if (errMessageField == null)
            {
                ErrMessage errMessage = fields[i].getAnnotation(ErrMessage.class);
                if (errMessage != null)
                {
                    errMessageField = fields[i];
                    continue;
                }

            }

            if (successField == null)
            {
                SuccessBoolean successBoolean = fields[i].getAnnotation(SuccessBoolean.class);
                if (successBoolean != null)
                {
                    successField = fields[i];
                    continue;
                }

            }

        }

    }

    /**
     * Bound to the main looper, so each posted result reaches the listener on the UI thread,
     * whatever thread the transport calls back on. A WriterException thrown by onSuccess is
     * swallowed here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(android.os.Message msg)
        {
            switch (msg.what)
            {
                case MSG_RESULT:
                    SuccessResult successResult = (SuccessResult) msg.obj;
                    try
                    {
                        successResult.deliver();
                    } catch (WriterException e)
                    {
                    }

                    break;
                case MSG_SUCCESS_NULL:
                    OnHttpResponse successNull = (OnHttpResponse) msg.obj;
                    try
                    {
                        // The request tag is null on this path, whereas the non-async path passes
                        // requestData.
                        successNull.onSuccess(null, null);
                    } catch (WriterException e)
                    {
                    }

                    break;
                case MSG_ERROR:
                    ErrorResult errorResult = (ErrorResult) msg.obj;
                    errorResult.response.onError(errorResult.errorcode, errorResult.message, errorResult.requestTag);
                    break;
                case MSG_NETWORK_ERROR:
                    ErrorResult errorNetworkReusult = (ErrorResult) msg.obj;
                    errorNetworkReusult.response.onFailure(errorNetworkReusult.errorcode, errorNetworkReusult.exception);
                    break;
                // The listener's return value is discarded here; in async mode onStart has already
                // returned false to GciHttpBase.
                case MSG_HANDLE_NETWORK:
                    ((OnHttpResponse) msg.obj).handleNetworkError();
                    break;
            }
        }

        ;
    };

    /**
     * 请求执行 异步发送请求
     *
     * @param url
     * @param requestData
     * @param activity
     * @param listener
     */
    public <C> void send(String url, final Object requestData, BaseActivity activity, final OnHttpResponse<C> listener, String loadingMessage, final boolean async)
    {
        // The subclass prefixes the URL before the transport sees it. Each callback below checks
        // listener for null, so a request may be sent without one.
        sendRequest(buildUrl(url), requestData, activity, new HttpBaseServer.OnHttpResposeCallBack()
        {
            @Override
            public void onResult(int errorcode, String result) throws WriterException
            {
                Log.e("HTTP", errorcode + "_" + result);
                // An envelope is read only for status 200; any other code goes to the
                // network-failure branch at the end.
                if (errorcode == 200)
                {
                    // A 200 reply with an empty body skips parsing and counts as a success with
                    // null data.
                    if (!"".equals(result))
                    {
                        Object envelope = null;
                        try
                        {
                            envelope = CommonTool.gson.fromJson(result, dataClass);
                        } catch (Exception e)
                        {
                            // A parse failure is reported with code 1, through the handler in
                            // async mode like the other failures.
                            if (listener != null)
                            {
                                // The raw body is appended to the message, so onFailure receives
                                // the text that failed to parse.
                                Exception parseError = new Exception("JSON转换错误-" + result);
                                if (async)
                                {
                                    ErrorResult errorResult = new ErrorResult();
                                    errorResult.errorcode = 1;
                                    errorResult.exception = parseError;
                                    errorResult.response = listener;
                                    errorResult.requestTag = requestData;
                                    mHandler.sendMessage(mHandler.obtainMessage(MSG_NETWORK_ERROR, errorResult));
                                } else
                                    listener.onFailure(1, parseError);
                            }
                            return;
                        }

                        // The cast is unchecked; isSuccess alone picks the branch from here on.
                        if (isSuccess((F) envelope))
                        {
                            // Without an annotated payload field, the listener gets no callback at
                            // all on success.
                            if ((listener != null) && (dataField != null))
                            {
                                // Stays "{}" only if the reflective read throws. A payload field
                                // holding null gives data null, which parseText receives as "{}"
                                // but parseResponse receives as null.
                                Object data = new String("{}");
                                try
                                {
                                    data = dataField.get(envelope);
                                } catch (Exception e)
                                {
                                }
                                // Mode 0 hands the field's text to parseText. Mode 1 hands the
                                // object Gson built to parseResponse, which turns it back into
                                // JSON first. Both parse calls run here, on the transport's
                                // thread, before any handler post.
                                if (responseMode == 0)
                                {
                                    Object obj = listener.parseText(data == null ? "{}" : data.toString(), requestData);
                                    if (async)
                                    {
                                        SuccessResult successResult = new SuccessResult();
                                        successResult.response = listener;
                                        successResult.requestTag = requestData;
                                        successResult.Data = (C) obj;
                                        Message msg = new Message();
                                        msg.what = MSG_RESULT;
                                        msg.obj = successResult;
                                        mHandler.sendMessage(msg);
                                    } else
                                    {
                                        listener.onSuccess((C) obj, requestData);
                                    }
                                } else
                                {
                                    Object obj = listener.parseResponse(data, requestData);
                                    if (async)
                                    {
                                        SuccessResult successResult = new SuccessResult();
                                        successResult.response = listener;
                                        successResult.requestTag = requestData;
                                        successResult.Data = (C) obj;
                                        Message msg = new Message();
                                        msg.what = MSG_RESULT;
                                        msg.obj = successResult;
                                        mHandler.sendMessage(msg);
                                    } else
                                    {
                                        listener.onSuccess((C) obj, requestData);
                                    }
                                }
                            }
                        } else
                        {
                            if (listener != null)
                            {
                                // The errorcode parameter is reused and reset here, so the 200 is
                                // not reported: without an errCodeField the listener gets code 0.
                                // If the message field's value is null, toString throws; the catch
                                // keeps the code already read and the message stays empty.
                                errorcode = 0;
                                String message = "";
                                String errorMessage = "";
                                try
                                {
                                    if (errCodeField != null)
                                        errorcode = errCodeField.getInt(envelope);
                                    if (errMessageField != null)
                                        errorMessage = errMessageField.get(envelope).toString();
                                    message = errorMessage;
                                } catch (Exception e)
                                {
                                }

                                if (async)
                                {
                                    ErrorResult errorResult = new ErrorResult();
                                    errorResult.errorcode = errorcode;
                                    errorResult.message = message;
                                    errorResult.requestTag = requestData;
                                    errorResult.response = listener;
                                    Message msg = new Message();
                                    msg.what = MSG_ERROR;
                                    msg.obj = errorResult;
                                    mHandler.sendMessage(msg);
                                } else
                                {
                                    listener.onError(errorcode, message, requestData);
                                }

                            }
                        }
                    } else
                    {
                        if (listener != null)
                            if (async)
                            {
                                Message msg = new Message();
                                msg.what = MSG_SUCCESS_NULL;
                                msg.obj = listener;
                                mHandler.sendMessage(msg);
                            } else
                            {
                                listener.onSuccess(null, requestData);
                            }
                    }
                } else
                {

                    // The code passed on is the HTTP status itself, for example 500, with a fixed
                    // exception; the body is not read.
                    if (listener != null)
                    {
                        if (async)
                        {
                            ErrorResult errorResult = new ErrorResult();
                            errorResult.errorcode = errorcode;
                            errorResult.message = "网络异常";
                            errorResult.exception = new Exception("服务器出现异常");
                            errorResult.response = listener;
                            errorResult.requestTag = requestData;
                            Message msg = new Message();
                            msg.what = MSG_NETWORK_ERROR;
                            msg.obj = errorResult;
                            mHandler.sendMessage(msg);
                        } else
                        {
                            listener.onFailure(errorcode, new Exception("服务器出现异常"));
                        }
                    }

                }
            }

            @Override
            public boolean onError(Exception error)
            {
                // The returned flag tells GciHttpBase whether to skip its retry dialog. In async
                // mode it is always false, because the listener answers only later on the handler,
                // so the dialog is offered whenever an activity was given.
                boolean closeDialog = false;
                if (listener != null)
                {
                    if (async)
                    {
                        ErrorResult errorResult = new ErrorResult();
                        errorResult.errorcode = 0;
                        errorResult.exception = error;
                        errorResult.response = listener;
                        errorResult.requestTag = requestData;
                        Message msg = new Message();
                        msg.what = MSG_NETWORK_ERROR;
                        msg.obj = errorResult;
                        mHandler.sendMessage(msg);
                    } else
                        closeDialog = listener.onFailure(0, error);
                }

                return closeDialog;
            }

            @Override
            public boolean onStart()
            {
                // Likewise, a true result keeps the activity's loading indicator showing; async
                // mode always returns false, so the indicator is dismissed.
                boolean closeProgress = false;
                if (listener != null)
                {
                    if (!async)
                    {
                        closeProgress = listener.handleNetworkError();
                    } else
                    {
                        Message msg = new Message();
                        msg.what = MSG_HANDLE_NETWORK;
                        msg.obj = listener;
                        mHandler.sendMessage(msg);
                    }

                }
                return closeProgress;
            }

            @Override
            public void onEnd()
            {
                // Reached through GciHttpBase when the user cancels its retry dialog.
                if (listener != null)
                    listener.onCancel();
            }
        }, loadingMessage);
    }

    /**
     * 请求执行 异步发送请求
     *
     * @param url
     * @param requestData
     * @param activity
     * @param listener
     * @param loadingMessage
     */
    public <C> void send(String url, Object requestData, BaseActivity activity, final OnHttpResponse<C> listener, String loadingMessage)
    {
        // Defaults async to false, so listener methods run on the transport's callback thread and
        // the handler is not used.
        send(url, requestData, activity, listener, loadingMessage, false);
    }

    /**
     * 请求执行 同步发送请求
     *
     * @param url
     * @param requestData
     * @param dataClass
     */
    public <C> ResponseSync<C> sendSync(String url, Object requestData, Class<C> dataClass)
    {
        // A blocking variant. The caller gets a ResponseSync whose type is 2 on success, 0 for a
        // failure reported by the envelope or a failed payload read, and 1 for a network failure.
        ResponseSync<C> response = new ResponseSync<C>();

        String msg = requestSync(buildUrl(url), requestData);
        // A reply such as 200=>{...} splits at the first => into statusCode "200" and msg "{...}".
        // A null reply, or one starting with Error:, goes straight to the network-failure branch.
        if (msg != null && !msg.startsWith("Error:"))
        {

            String statusCode = "";
            String[] statusCodes = msg.split("=>", 2);
            if (statusCodes.length > 1)
            {
                statusCode = statusCodes[0];
                msg = statusCodes[1];
            }
            L.d(msg);
            int httpStatus = Integer.valueOf(statusCode);
            // There is no return here: parsing continues, and an envelope that isSuccess accepts
            // then sets Success to true and type to 2 over these values.
            if (httpStatus != 200)
            {
                response.Success = false;
                response.errorMessage = "网络异常";
                response.errorCode = Integer.valueOf(statusCode);
                response.type = 1;
            }

            F envelope;
            envelope = CommonTool.gson.fromJson(msg, this.dataClass);
            if (isSuccess(envelope))
            {
                Object data = null;
                try
                {
                    data = dataField.get(envelope);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    response.Success = false;
                    response.errorMessage = "Json格式错误";
                    response.type = 0;
                    return response;
                }

                Object obj;
                if (responseMode == 0)
                {
                    // Here dataClass is the method parameter, which shadows the envelope field;
                    // that is why the envelope parse names this.dataClass. An ArrayList payload,
                    // as Gson produces for a JSON array read into an untyped field, is rebuilt as
                    // a List of C; anything else becomes a single C.
                    if (data instanceof ArrayList<?>)
                    {
                        Type listType = TypeToken.getParameterized(List.class, dataClass).getType();
                        obj = CommonTool.gson.fromJson(data.toString(), listType);
                    } else
                    {
                        obj = CommonTool.gson.fromJson(data.toString(), dataClass);
                    }
                } else
                {
                    // Mode 1 writes the object back to JSON with toJson before parsing it as C.
                    if (data instanceof ArrayList<?>)
                    {
                        Type listType = TypeToken.getParameterized(List.class, dataClass).getType();
                        obj = CommonTool.gson.fromJson(CommonTool.gson.toJson(data), listType);
                    } else
                    {
                        obj = CommonTool.gson.fromJson(CommonTool.gson.toJson(data), dataClass);
                    }
                }
                response.Success = true;
                response.Data = (C) obj;
                response.type = 2;
            } else
            {
                try
                {
                    response.Success = false;
                    // A null errMessageField, errCodeField or field value throws here; the catch
                    // leaves Success false, plus whatever was set before the failing step.
                    response.errorMessage = errMessageField.get(envelope).toString();
                    response.errorCode = Integer.valueOf(errCodeField.get(envelope).toString());
                    response.type = 0;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {

            // Type 1, with no errorCode set.
            response.Success = false;
            response.errorMessage = "网络异常";
            response.type = 1;
        }

        return response;
    }

    /**
     * Follows the same flow as sendSync, but the caller supplies the full target Type, for example
     * a TypeToken for a List of a model class, so there is no ArrayList check.
     */
    public <C> ResponseSync<C> sendSyncWithType(String url, Object requestData, Type dataType)
    {
        ResponseSync<C> response = new ResponseSync<C>();

        String msg = requestSync(buildUrl(url), requestData);
        if (msg != null && !msg.startsWith("Error:"))
        {

            String statusCode = "";
            String[] statusCodes = msg.split("=>", 2);
            if (statusCodes.length > 1)
            {
                statusCode = statusCodes[0];
                msg = statusCodes[1];
            }
            L.d(msg);
            int httpStatus = Integer.valueOf(statusCode);
            if (httpStatus != 200)
            {
                response.Success = false;
                response.errorMessage = "网络异常";
                response.errorCode = Integer.valueOf(statusCode);
                response.type = 1;
            }

            F envelope;
            envelope = CommonTool.gson.fromJson(msg, this.dataClass);
            if (isSuccess(envelope))
            {
                Object data = null;
                try
                {
                    data = dataField.get(envelope);
                } catch (Exception e)
                {
                    e.printStackTrace();
                    response.Success = false;
                    response.errorMessage = "Json格式错误";
                    response.type = 0;
                    return response;
                }

                Object obj;
                if (responseMode == 0)
                {
                    // Mode 0 parses the payload's toString; mode 1 writes the object back to JSON
                    // first.
                    obj = CommonTool.gson.fromJson(data.toString(), dataType);
                } else
                {
                    obj = CommonTool.gson.fromJson(CommonTool.gson.toJson(data), dataType);
                }
                response.Success = true;
                response.Data = (C) obj;
                response.type = 2;
            } else
            {
                try
                {
                    response.Success = false;
                    response.errorMessage = errMessageField.get(envelope).toString();
                    response.errorCode = Integer.valueOf(errCodeField.get(envelope).toString());
                    response.type = 0;
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        } else
        {

            response.Success = false;
            response.errorMessage = "网络异常";
            response.type = 1;
        }

        return response;
    }
}
