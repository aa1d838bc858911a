package com.alnevex.nutil.control.cascade.adapter;

import android.content.Context;

/**
 * 数组化转轮适配器
 * 
 * @param <T>
 *            项类型
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// 项列表
	private T items[];

	/**
	 * 构建抽象化转轮项适配器
	 * 
	 * @param context
	 *            上下文
	 * @param items
	 *            项数组
	 */
	public ArrayWheelAdapter(Context context, T items[]) {
		// Without an item resource, items are code-built TextViews (CREATE_TEXT_VIEW).
		super(context);
		
		//默认项参数
		this.items = items;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param itemResource
	 *            项视图资源Id
	 * @param items
	 *            项数组
	 */
	public ArrayWheelAdapter(Context context, int itemResource, T items[]) {
		super(context, itemResource);
		
		this.items = items;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param itemResource
	 *            Layout项资源的ID
	 * @param itemTextResource
	 *            Layout内部项的ID
	 * @param items
	 *            项数组
	 */
	public ArrayWheelAdapter(Context context, int itemResource, int itemTextResource, T items[]) {
		super(context, itemResource, itemTextResource);
		
		this.items = items;
	}


	/**
	 * CharSequence items are returned as they are, so spans are kept; other objects show their
	 * toString(). An index out of range gives null, which getItem shows as empty text.
	 */
	@Override
	public CharSequence getItemText(int index) {
		//如果项索引正确
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// The array is stored as passed, not copied, so element changes show on the next redraw.
		return items.length;
	}
}
