/*
 * Base for started services that hold a partial CPU wake lock for their whole life: it is taken in
 * onCreate and released in onDestroy. START_STICKY asks the system to recreate the service after
 * it is killed, and LocalBinder gives bound clients the running instance.
 */
package com.alnevex.nutil.base;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.PowerManager;

/**
 * 服务基类
 */
public abstract class BaseService extends Service {

    /**
     * Binder for in-process clients; getService is package-private, so only callers in this
     * package can reach the instance.
     */
    public class LocalBinder extends Binder {
        BaseService getService() {
            return BaseService.this;
        }
    }

    private PowerManager.WakeLock wakeLock;

    @Override
    public void onCreate() {
        //获取WakeLock。
        acquireWakeLock();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        //释放WakeLock
        releaseWakeLock();
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        //释放WakeLock
        releaseWakeLock();
        super.finalize();
    }

    /**
     * The null check creates and acquires the lock only once, so a second call cannot leave an
     * extra held lock.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            // 保持CPU唤醒
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    "");

            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Nulling the field makes a later call, such as finalize after onDestroy, a no-op instead of a
     * second release.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }
}
