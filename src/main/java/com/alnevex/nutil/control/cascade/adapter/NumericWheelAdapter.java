package com.alnevex.nutil.control.cascade.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数值转轮适配器  .
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	/** 值的默认最大值 */
	public static final int DEFAULT_MAX_VALUE = 9;

	/** 值的默认最小值 */
	private static final int DEFAULT_MIN_VALUE = 0;

	// 值的最小值
	private int minValue;

	// 值的最大值
	private int maxValue;

	// 文本项的格式
	private String format;
	
	//文本项的标签
	private String  label;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 */
	public NumericWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 * @param minValue
	 *            值的最小值
	 * @param maxValue
	 *            值的最大值
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 * @param minValue
	 *            值的最小值
	 * @param maxValue
	 *            值的最大值
	 * @param format
	 *            the format string     
	 *            
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		super(context);

		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 * @param minValue
	 *            值的最小值
	 * @param maxValue
	 *            值的最大值
	 * @param format
	 *            the format string 
	 * @param itemResource
	 *            项视图资源Id 
	 * @param itemTextResource
	 *            文本视图资源Id
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, int itemResource, int itemTextResource) {
		super(context, itemResource, itemTextResource);

		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}
	
	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 * @param minValue
	 *            值的最小值
	 * @param maxValue
	 *            值的最大值
	 * @param itemResource
	 *            项视图资源Id 
	 * @param itemTextResource
	 *            文本视图资源Id
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, int itemResource, int itemTextResource) {
		// This constructor leaves format null, so values show as plain Integer.toString.
		super(context, itemResource, itemTextResource);

		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < getItemsCount()) {
			// Index maps to minValue + index. For example, min 1 and max 12 give 12 items: index 0
			// shows "1" and index 11 shows "12". With format "%02d", index 0 shows "01".
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}
	
	/**
	 * 配置最小值
	 *
	 * @param min 最小值
	 */
	public void setMinValue(int min) {
		minValue = min;
	}
	
	/**
	 * 配置最大值
	 *
	 * @param max 最大值
	 */
	public void setMaxValue(int max) {
		maxValue = max;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive: 0..9 gives 10 items. If max is below min the count is zero or
		// negative, and no index is valid.
		return maxValue - minValue + 1;
	}

	/**
	 * Same as the base getItem, except the label is appended after the value text.
	 */
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index >= 0 && index < getItemsCount()) {
			if (cachedView == null) {
				// 创建新视图
				cachedView = createItemView(itemResource, parent);
			}
			TextView textView = findTextView(cachedView, itemTextResource);
			if (textView != null) {
				CharSequence text = getItemText(index);
				if (text == null) {
					text = "";
				}
				// The label follows the value directly; for example, value "5" with label "kg"
				// shows "5kg".
				textView.setText(String.valueOf(text) + (label != null ? label : ""));
				if (itemResource == CREATE_TEXT_VIEW) {
					configureTextView(textView);
				}
			}
			return cachedView;
		}
		return null;
	}

	/**
	 * 设置尾部标签
	 *
	 * @param label 尾部标签
	 */
	public void setLabel(String label) {
		this.label = label;
	}
}
