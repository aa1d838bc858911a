/*
 * Receives one MyLocation per fix, failed fixes included.
 */
package com.alnevex.renttaxidriver.map;

public interface MyLoactionCallBack {

    void onLocation(MyLocation location);
}
