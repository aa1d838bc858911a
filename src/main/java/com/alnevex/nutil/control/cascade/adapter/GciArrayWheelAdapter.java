package com.alnevex.nutil.control.cascade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 数组化转轮适配器  
 * 
 * @param <T>
 *            项类型
 */
public abstract class GciArrayWheelAdapter<T> extends ArrayWheelAdapter<T> {

	// 项列表
	private List<T> itemList = new ArrayList<T>();

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 */
	public GciArrayWheelAdapter(Context context) {
		// No array is passed. The data lives in itemList, which getItem and getItemsCount use
		// instead.
		super(context, null);
	}

	/**
	 * 获取项视图
	 *
	 * @param position 索引
	 * @param convertView view
	 * @param parent 父节点
	 * @return 项视图
	 */
	@Override
	public View getItem(int position, View convertView, ViewGroup parent) {
		// The row view comes entirely from getItemView. There is no bounds check here: position
		// must be inside itemList, or List.get throws.
		return getItemView(position, convertView, parent, itemList.get(position));
	}
	
	/**
	 * 获取项
	 *
	 * @param position 索引
	 * @param convertView view
	 * @param parent 父节点
	 * @param item 数据项
	 * @return 项视图
	 */
	public abstract View getItemView(int position, View convertView, ViewGroup parent, T item);


	@Override
	public int getItemsCount() {
		return itemList.size();
	}
	
	/**
	 * 取数据项
	 * 
	 * @return 取数据项
	 */
	public List<T> getItems(){
		// Returns the live list, not a copy. Adding to it changes getItemsCount at once.
		return itemList;
	}
}
