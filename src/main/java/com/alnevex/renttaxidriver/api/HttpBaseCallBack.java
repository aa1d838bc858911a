/*
 * Base for request callbacks; it adds the network gate that APiController runs before sending.
 * With no connection it returns false and shows a short toast unless shouldSuppressErrorToast is
 * true. Otherwise it fires onStart and returns true.
 */
package com.alnevex.renttaxidriver.api;

import android.widget.Toast;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.util.MyActivityManager;
import com.alnevex.renttaxidriver.util.NetWorkUtils;

public abstract class HttpBaseCallBack<T> implements HttpBaserListener<T> {
    /**
     * 检测网络是否可用
     */
    public boolean checkNetworkAvailable() {
        if (!NetWorkUtils.isNetworkConnected(MyActivityManager.getInstance().getCurrentActivity())) {
            if (!shouldSuppressErrorToast()) {
                Toast.makeText(MyActivityManager.getInstance().getCurrentActivity(),
                        R.string.error_network_off, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        onStart();
        return true;
    }
}
