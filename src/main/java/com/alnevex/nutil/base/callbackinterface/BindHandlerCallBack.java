/*
 * Single-method callback told which BaseActivity finished binding.
 */
package com.alnevex.nutil.base.callbackinterface;

import com.alnevex.nutil.base.BaseActivity;

public interface BindHandlerCallBack {
    void onBound(BaseActivity callingActivity);
}
