package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Stand-in for Umeng share's UMShareAPI. It finishes a share ShareAction handed to a platform's
 * app: the app's activity result, forwarded here, reports onResult (RESULT_OK) or onCancel to the
 * share's UMShareListener.
 */
public class UMShareAPI {
    static final int REQUEST_CODE = 10103;

    private static UMShareAPI instance;
    private static Context instanceApp;

    private SHARE_MEDIA pendingPlatform;
    private UMShareListener pendingListener;

    /** One per application process (a new Application gets a new one). */
    public static synchronized UMShareAPI get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instanceApp != app) {
            instance = new UMShareAPI();
            instanceApp = app;
        }
        return instance;
    }

    void expectResult(SHARE_MEDIA platform, UMShareListener listener) {
        pendingPlatform = platform;
        pendingListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingListener == null) {
            return;
        }
        UMShareListener listener = pendingListener;
        SHARE_MEDIA platform = pendingPlatform;
        pendingListener = null;
        pendingPlatform = null;
        // Every platform reports here, whereas with Umeng, WEIXIN results come back through the
        // app's WXEntryActivity instead of onActivityResult.
        if (resultCode == Activity.RESULT_OK) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }
}
