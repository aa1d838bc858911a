package com.amap.api.navi;

/**
 * Stand-in for AMap navigation's AmapNaviType: the kind of route the route page plans. The
 * project asks only for driving.
 */
public enum AmapNaviType {
    /**
     * Only DRIVER exists in this stub; AMap's enum also has walking and riding types.
     */
    DRIVER
}
