/*
 * Process-wide crash handler. init installs the singleton as the default uncaught-exception
 * handler and keeps the previous one. On a crash it shows a toast, gathers the app version and
 * Build fields, logs the stack trace and passes it to onError. It then writes the exception
 * message to a time-stamped file, waits three seconds, relaunches the app and kills its own
 * process. init must run before any crash, because uncaughtException reads mContext.
 */
package com.alnevex.nutil.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
 * 异常处理
 */

public class BaseUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{

    private Thread.UncaughtExceptionHandler defaultHandler;
    private static BaseUncaughtExceptionHandler instance = new BaseUncaughtExceptionHandler();
    protected Context mContext;
    /**
     * Filled by collectDeviceInfo and read by recordError; the keys repeat on each call, so later
     * values overwrite earlier ones.
     */
    private Map<String, String> infoMap = new HashMap<String, String>();
    /**
     * Gives the log file name a stamp down to the second; two crashes in the same second share one
     * name, and the second write replaces the first file.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    public void init(Context context)
    {
        mContext = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static BaseUncaughtExceptionHandler getInstance()
    {
        if (instance == null)
        {
            instance = new BaseUncaughtExceptionHandler();
        }
        return instance;

    }

    public void uncaughtException(Thread thread, Throwable ex)
    {
        // handleException returns false only for a null throwable, so every real crash takes the
        // else branch and never reaches the previous handler.
        if (!handleException(ex) && defaultHandler != null)
        {
            defaultHandler.uncaughtException(thread, ex);
        }
        else
        {
            File logDir = mContext.getExternalFilesDir(null);
            File logFile=new File((logDir != null ? logDir : mContext.getFilesDir()).getPath()+"/错误日志"+dateFormat.format(new Date())+".log");
            try {
                FileOutputStream fileOutputStream=new FileOutputStream(logFile.getPath());
                // Only the message is written, not the stack trace; String.valueOf turns a null
                // message into the text "null".
                fileOutputStream.write(String.valueOf(ex.getMessage()).getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try
            {

                // Keeps the process alive long enough for the toast started by handleException to
                // show before the restart.
                Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {
                Log.e("崩溃性质异常", "error : ", e);

            }
            // Starts the package's launcher activity before killing the current process, so the
            // app comes back in a fresh process.
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
            mContext.startActivity(intent);
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean handleException(Throwable ex)
    {

        if (ex == null)
        {
            return false;
        }
        // The crashing thread may have no Looper, so the toast runs on a new thread that prepares
        // its own; Looper.loop does not return, so that thread lives until the process is killed.
        new Thread()
        {
            @Override
            public void run()
            {
                Looper.prepare();
                Toast.makeText(mContext, "很抱歉,程序出现异常,异常信息已被记录,期待我们更好的改进，程序即将退出.", Toast.LENGTH_SHORT).show();

                Looper.loop();
            }
        }.start();
        collectDeviceInfo(mContext);
        recordError(ex, "Error");
        return true;

    }

    private void recordError(Throwable throwable, String vtype)
    {
        //收集异常信息

        StringBuffer stringBuffer = new StringBuffer();
        if(infoMap!=null){
            for (Map.Entry<String, String> entry : infoMap.entrySet())
            {
                String key = entry.getKey();
                String value = entry.getValue();
                stringBuffer.append(key + "=" + value + "\n");
            }
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        // Each cause is printed again on its own after the top trace, which already lists the
        // causes itself.
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null)
        {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        Log.e("错",result);
        stringBuffer.append(result);
        // onError receives only the stack-trace text, not the device information.
        onError(result);

    }

    public void collectDeviceInfo(Context context)
    {

        try
        {
            PackageManager packageManager = context.getPackageManager();

            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null)
            {
                // A missing versionName is stored as the text "null".
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String version = packageInfo.versionCode + "";
                infoMap.put("versionName", versionName);
                infoMap.put("versionCode", version);
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }

        // Reads each static field declared on Build by reflection; a field whose value is null or
        // cannot be read throws inside the try and is skipped silently.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                field.setAccessible(true);
                infoMap.put(field.getName(), field.get(null).toString());
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Hook called on the crashing thread with the full trace text; it does nothing unless
     * overridden.
     */
    protected void onError(String error)
    {

    }

}
