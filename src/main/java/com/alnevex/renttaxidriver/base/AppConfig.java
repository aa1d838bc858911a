/*
 * Holds one fixed channel code as a shared constant.
 */
package com.alnevex.renttaxidriver.base;

public class AppConfig {
    public static final String CHANNEL_CODE = "c1";

}
