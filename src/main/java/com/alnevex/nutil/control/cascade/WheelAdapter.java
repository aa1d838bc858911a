/*
 * Plain text source for a wheel: the item count and the string at each index.
 */
package com.alnevex.nutil.control.cascade;

/**
 * 转轮文本适配器: a count and the text of each item.
 */
public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
