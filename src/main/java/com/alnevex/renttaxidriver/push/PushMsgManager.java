/*
 * Routes parsed push messages to one listener per event type: screens register a
 * PushMsgSyncListener under a key, AlertManager calls dispatchMessage with the message's event
 * type, and the listener is invoked on the main thread. The keys EVENT_TYPE_1 to EVENT_TYPE_7
 * equal the eventtype values in the push JSON. The only state is the listener table held by the
 * shared instance.
 */
package com.alnevex.renttaxidriver.push;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.alnevex.nutil.L;
import com.alnevex.renttaxidriver.push.model.PushMsgModel;

public class PushMsgManager {
    private static final String TAG = "PushMsgManager";

    public static final int EVENT_TYPE_1 = 1;
    public static final int EVENT_TYPE_2 = 2;
    public static final int EVENT_TYPE_3 = 3;
    public static final int EVENT_TYPE_4 = 4;
    public static final int EVENT_TYPE_5 = 5;
    public static final int EVENT_TYPE_6 = 6;
    public static final int EVENT_TYPE_7 = 7;

    private static PushMsgManager instance;
    /**
     * One listener per key; a second registration under the same key replaces the first.
     */
    private SparseArray<PushMsgSyncListener> listeners = new SparseArray<>();

    private PushMsgManager() {

    }

    public static PushMsgManager getInstance() {
        if (instance == null) {
            synchronized (PushMsgManager.class) {
                instance = new PushMsgManager();
            }
        }
        return instance;
    }

    /**
     * 注册Push消息监听
     */
    public void registerListener(int key, PushMsgSyncListener listener) {
        if (listeners.get(key) != null) {
            listeners.remove(key);
        }
        listeners.put(key, listener);
    }

    /**
     * 注销Push消息监听
     */
    public void unregisterListener(int key) {
        if (listeners.get(key) != null) {
            listeners.remove(key);
        }
    }

    /**
     * 在AlertManager中分发Push消息具体内容
     */
    public void dispatchMessage(int key, final PushMsgModel model) {
        final PushMsgSyncListener listener = listeners.get(key);
        // With no listener the message is only logged; AlertManager still shows its notification.
        if (listener == null) {
            L.d(TAG, "同步事件(PushMsgSyncListener)为空");
            return;
        }

        // Posting to the main looper lets listeners update the UI even when push callbacks arrive
        // on another thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPushMsg(model);
            }
        });
    }

    /**
     * Push消息同步监听类
     */
    public interface PushMsgSyncListener {
        void onPushMsg(PushMsgModel model);
    }
}
