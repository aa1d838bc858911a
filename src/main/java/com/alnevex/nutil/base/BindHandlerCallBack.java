package com.alnevex.nutil.base;

/**
 * Bind callback: subclasses must implement onBound, while onError does nothing by default.
 */
public abstract class BindHandlerCallBack {
    public void onError(BaseActivity callingActivity, String data, Exception e) {
    }

    public abstract void onBound(BaseActivity callingActivity);
}
