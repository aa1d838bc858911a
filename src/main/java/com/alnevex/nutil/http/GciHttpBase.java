/*
 * Base class for HTTP controllers: it picks a transport by server type and wraps the transport's
 * asynchronous calls with loading indicators, error logging and a retry prompt. sendRequest shows
 * a dialog or overlay, then starts the request with a wrapper callback. The wrapper logs failures
 * and forwards them to the caller's callback, and the caller's answers from onError and onStart
 * decide whether a retry dialog is offered and whether the activity's loading view is dismissed.
 * requestSync and sendRequestWithCallback go to the transport with none of this.
 */
package com.alnevex.nutil.http;

import com.alnevex.nutil.L;
import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.callbackinterface.OnComfireListener;
import com.alnevex.nutil.dialog.GciDialogManager;
import com.alnevex.nutil.dialog.GciDialogManager2;
import com.alnevex.nutil.http.net.HttpBaseServer;
import com.alnevex.nutil.http.net.HttpWebApiJsonServer;
import com.alnevex.nutil.http.net.IGciHttpServer;
import com.google.zxing.WriterException;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class GciHttpBase
{
    public static final int TYPE_BASE_SERVER = 1;
    public static final int TYPE_WEB_API_JSON_SERVER = 2;

    private int timeout;
    private int serverType = 0;
    private IGciHttpServer server;
    private boolean showLoading = false;

    public GciHttpBase(int timeout, int serverType, boolean showLoading)
    {
        super();
        this.timeout = timeout;
        this.serverType = serverType;
        this.showLoading = showLoading;

        // Any unknown type, including the default 0, falls back to HttpBaseServer.
        switch (this.serverType)
        {
            case TYPE_BASE_SERVER:
                server = new HttpBaseServer();
                break;
            case TYPE_WEB_API_JSON_SERVER:
                server = new HttpWebApiJsonServer();
                break;
            default:
                server = new HttpBaseServer();
                break;
        }
    }

    public GciHttpBase(int timeout, int serverType)
    {
        this(timeout, serverType, false);
    }

    public void sendRequest(final String url, final Object requestData, final BaseActivity activity, final HttpBaseServer.OnHttpResposeCallBack callBack, final String loadingMessage)
    {
        L.e("SendMessage");
        // With showLoading, a dialog appears only when both activity and loadingMessage are
        // non-null, and an empty message shows the default text. Without showLoading, any non-null
        // message, even an empty one, opens the overlay, and the activity may be null.
        if (showLoading)
        {
            String tmpLoad = "数据提交中..";
            if (loadingMessage != null && !"".equals(loadingMessage))
                tmpLoad = loadingMessage;

            if (activity != null && loadingMessage != null)
                GciDialogManager.getInstance().showLoading(tmpLoad, activity);
        } else {
            if(loadingMessage != null)
                GciDialogManager2.getInstance().showLoadingOverlay(loadingMessage, activity,null);
        }

        L.e("ShowLoading");

        server.startAsync(url, requestData, new HttpBaseServer.OnHttpResposeCallBack()
        {


            @Override
            public void onResult(int errorCode, String result) throws WriterException
            {
                if (callBack != null)
                    callBack.onResult(errorCode, result);
            }

            @Override
            public boolean onError(Exception error)
            {
                // The trace of the error and of each cause is written into one log entry before
                // the caller's callback is called.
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
                L.e("错", stringWriter.toString());


                boolean closeProgress = false;
                if (callBack != null)
                    closeProgress = callBack.onError(error);

                // Confirm resends with identical arguments, which shows the loading indicator
                // again, and cancel ends the exchange through the caller's onEnd. No prompt
                // appears without an activity.
                if (activity != null)
                    if (!closeProgress){
                    GciDialogManager.getInstance().showConfirm("提示", "请求超时", new String[]{"重试", "取消"}, false, new OnComfireListener()
                    {

                        @Override
                        public void onConfirm()
                        {
                            sendRequest(url, requestData, activity, callBack, loadingMessage);
                        }

                        @Override
                        public void onCancel()
                        {
                            if (callBack != null)
                                callBack.onEnd();
                        }
                    }, activity);
                    }

                return closeProgress;
            }

            @Override
            public boolean onStart()
            {
                boolean closeProgress = false;
                if (callBack != null)
                    closeProgress = callBack.onStart();

                // Dismissal goes through the activity, not the overlay manager, and is skipped
                // when the caller returns true or no activity was given.
                if (activity != null)
                    if (!closeProgress)
                        activity.dismissLoading();

                return closeProgress;
            }

            // The transport's own end notice is not passed on; the caller's onEnd is reached only
            // from the retry dialog's cancel.
            @Override
            public void onEnd()
            {


            }
        }, timeout);
    }

    public void setServerAddress(String address)
    {
        server.serverAddress = address;
    }

    /**
     * No loading view, logging or retry dialog here: the callback goes to the transport as it is.
     */
    public void sendRequestWithCallback(String url, Object requestData, HttpBaseServer.OnHttpResposeCallBack callBack)
    {
        server.startAsync(url, requestData, callBack, timeout);
    }

    /**
     * Returns the transport's raw reply string; GciController's sync methods split off its status
     * prefix.
     */
    public String requestSync(String url, Object requestData)
    {
        return server.postRequest(url, requestData, timeout);
    }
}
