package com.alnevex.renttaxidriver.util.permission;

import java.util.List;

/**
 * 权限回调
 */
public interface Action {

    /**
     * 该方法参数为回调的权限
     * @param value
     */
    void onResult(List<String> value);
}
