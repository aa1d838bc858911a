/*
 * Two outcomes a scan can end with; ViseBluetooth keeps one of them through setState.
 */
package com.alnevex.nutil.baseble.common;

/**
 * 蓝牙扫描状态
 */
public enum State {
    SCAN_SUCCESS,
    SCAN_TIMEOUT
}
