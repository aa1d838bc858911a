/*
 * Replaces the process-wide uncaught exception handler so that crashes are recorded and the app
 * restarts. On a crash it shows a toast from a helper thread, gathers the app version and Build
 * fields, logs the full cause chain and writes it to a file under log. It then writes the
 * exception message to a second file, waits three seconds, launches the app's entry activity and
 * kills the current process. init must run once with a Context before any crash, since every step
 * reads mContext.
 */
package com.alnevex.renttaxidriver.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alnevex.nutil.L;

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

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    protected Context mContext;
    /**
     * The handler that was installed before init; it is used only when handleCrash returns false.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance = new CrashHandler();
    /**
     * Filled by collectDeviceInfo and never cleared, so later calls overwrite the same keys.
     */
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    /**
     * Second-resolution timestamp used only in the name of the message file.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private static final String FILE_NAME = "crash-";
    private static final String FILE_EXTENSION = ".txt";
    private static final String LOG_DIR = "/log";

    public void init(Context context) {
        mContext = context;
        // Saves the current default before replacing it, so a crash this class declines can still
        // reach it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static CrashHandler getInstance() {
        if (instance == null)
            instance = new CrashHandler();
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleCrash returns false only for a null throwable; every other crash takes the else
        // branch and ends the process.
        if (!handleCrash(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
            return;
        } else {
            File logDir = mContext.getExternalFilesDir(null);
            // Falls back to internal storage when getExternalFilesDir returns null because
            // external app storage is unavailable.
            File applicationPath = new File((logDir != null ? logDir : mContext.getFilesDir()).getPath() + "/错误日志" + dateFormat.format(new Date()) + ".log");
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(
                        applicationPath.getPath());
                // String.valueOf turns a null message into the text "null" instead of throwing.
                fileOutputStream.write(String.valueOf(ex.getMessage()).getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // The pause gives the toast started by handleCrash time to show before the process
                // is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Log.e("崩溃性质异常", "error : ", e);
            }
            Intent intent = mContext.getPackageManager()
                    .getLaunchIntentForPackage(mContext.getPackageName());
            // 通过重新去create你的应用一个intent
            mContext.startActivity(intent);

            // Ends this process once the relaunch intent has been sent.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private boolean handleCrash(Throwable ex) {
        if (ex == null)
            return false;

        // A toast needs a Looper, and the crashing thread may not have a usable one, so a new
        // thread prepares its own and loops.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                Toast.makeText(
                        mContext,
                        "很抱歉,程序出现异常,异常信息已被记录,期待我们更好的改进，程序即将退出.",
                        Toast.LENGTH_SHORT).show();
                Looper.loop();
            }

        }.start();

        collectDeviceInfo(mContext);
        reportError(ex, "Error");
        return true;
    }

    private void reportError(Throwable ex, String type) {
        StringBuffer sb = new StringBuffer();
        if (deviceInfo != null) {
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
            }
        }

        StringWriter info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);

        // Prints the top trace and then each cause in turn into the same text, so nested causes
        // appear one after another.
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = info.toString();
        Log.e("错", result);
        sb.append(result);
        onError(result);
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // Reads every declared field of Build by reflection as a static field; any field that
        // throws, such as one holding null, is skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {

            }
        }
    }

    /**
     * Writes the trace under the app's files directory in log/crash-<time>.txt. Subclasses may
     * override it.
     */
    protected void onError(String error) {
        L.e("CRASHa", error);
        File applicationPath = new File((mContext.getFilesDir().getPath()) + LOG_DIR, FILE_NAME + (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())) + FILE_EXTENSION);
        try {
            L.e("CRASH_FILE", applicationPath.getPath());
            // Creates only the last directory level, which is enough because getFilesDir() already
            // exists.
            if (!applicationPath.getParentFile().exists()) {
                applicationPath.getParentFile().mkdir();
            }
            if (!applicationPath.exists()) {
                // The stream below opens in overwrite mode, so a file with the same name is
                // replaced.
                applicationPath.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(
                    applicationPath);
            fileOutputStream.write(error.getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        L.e("CRASH", error);
    }
}
