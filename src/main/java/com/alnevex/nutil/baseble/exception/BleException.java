package com.alnevex.nutil.baseble.exception;

/**
 * 蓝牙操作失败
 */
public class BleException extends Exception {
}
