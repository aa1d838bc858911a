/*
 * A probe that reports whether a capability works and may throw.
 */
package com.alnevex.renttaxidriver.util.permission.check;

public interface Check {

    /**
     * 是否可用
     */
    boolean isGranted() throws Throwable;
}
