/*
 * Each callback runs once per gesture, when a WheelView starts moving and when it has settled.
 */
package com.alnevex.nutil.control.cascade;

/**
 * 转轮滚动监听: told when a touch scroll starts and when the wheel has come to rest on an item.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
