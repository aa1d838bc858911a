/*
 * Supplies a WheelView's rows: the count, a view for each index and a filler view for positions
 * past either end. Either view may be built from convertView. Registered observers carry data
 * changes to the wheel.
 */
package com.alnevex.nutil.control.cascade;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 转轮视图适配器: supplies the row views a WheelView draws.
 */
public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
