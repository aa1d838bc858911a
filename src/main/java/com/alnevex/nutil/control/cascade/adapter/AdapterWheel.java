/*
 * Adapts a WheelAdapter to the text wheel adapter. The item count and item text are read straight
 * from the wrapped adapter, and the base class builds the row views.
 */
package com.alnevex.nutil.control.cascade.adapter;

import android.content.Context;

import com.alnevex.nutil.control.cascade.WheelAdapter;

/**
 * 转轮适配器的GUI引用轮转接口  .
 */
public class AdapterWheel extends AbstractWheelTextAdapter {

	//包装适配器
	private WheelAdapter wheelAdapter;
	
	/**
	 * 构建适配器
	 * 
	 * @param context
	 *            上下文
	 * @param wheelAdapter
	 *            包装适配器
	 */
	public AdapterWheel(Context context, WheelAdapter wheelAdapter) {
		// With this constructor, rows are plain TextViews built in code.
		super(context);
		this.wheelAdapter = wheelAdapter;
	}
	
	/**
	 * 获得转轮项适配器(源)
	 *
	 * @return 转轮项适配器
	 */
	public WheelAdapter getWheelAdapter() {
		return wheelAdapter;
	}
	
	@Override
	public int getItemsCount() {
		return wheelAdapter.getItemsCount();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return wheelAdapter.getItem(index);
	}
}
