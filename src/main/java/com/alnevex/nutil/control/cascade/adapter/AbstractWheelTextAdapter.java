package com.alnevex.nutil.control.cascade.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 具有文本功能的抽象轮适配器.  
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	/** 创建TextView的Id */
	public final static int CREATE_TEXT_VIEW = -1;

	/**
	 * NO_RESOURCE (0) means "no view id". createItemView returns null for it, and findTextView
	 * then treats the item view itself as the TextView.
	 */
	protected final static int NO_RESOURCE = 0;

	/** 默认文本 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF585858;

	/** 选中项的文本 */
	public static final int SELECTED_TEXT_COLOR = 0xFF700070;

	/** 默认文本大小 */
	public static final int DEFAULT_TEXT_SIZE = 18;

	// 自定义文本视图
	protected int itemResource;

	// 文本视图资源Id
	protected int itemTextResource;

	// 空项视图资源id
	protected int emptyItemResource;

	// 上下文
	protected Context context;

	// 布局搅拌器
	protected LayoutInflater inflater;

	// 文本颜色
	private int textColor = DEFAULT_TEXT_COLOR;

	// 文本大小
	private int textSize = DEFAULT_TEXT_SIZE;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 * @param itemResource
	 *            项视图资源Id
	 * @param itemTextResource
	 *            项文本资源Id
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResource = itemResource;
		this.itemTextResource = itemTextResource;

		// The inflater is fetched once here. createItemView uses it for every resource id other
		// than NO_RESOURCE and CREATE_TEXT_VIEW.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 * @param itemResource
	 *            项视图资源Id
	 */
	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this(context, itemResource, NO_RESOURCE);
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            上下文
	 */
	protected AbstractWheelTextAdapter(Context context) {
		// With CREATE_TEXT_VIEW, items are plain TextViews built in code, with no inner text id.
		this(context, CREATE_TEXT_VIEW);
	}

	/**
	 * 获取文本颜色
	 * 
	 * @return 文本颜色
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * 设置文本颜色
	 * 
	 * @param textColor
	 *            文本颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * 获取文本大小
	 * 
	 * @return 文本大小
	 */
	public int getTextSize() {
		return textSize;
	}

	/**
	 * 设置文本大小
	 * 
	 * @param textSize
	 *            文本大小
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 获取项资源id
	 * 
	 * @return 资源id， 可能 NO_RESOURCE 或 CREATE_TEXT_VIEW
	 */
	public int getItemResource() {
		return itemResource;
	}

	/**
	 * 设置项资源id
	 * 
	 * @param itemResource
	 *            项资源id
	 */
	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	/**
	 * 获取项文本资源Id
	 * 
	 * @return the item text resource Id
	 */
	public int getItemTextResource() {
		return itemTextResource;
	}

	/**
	 * 设置项文本资源Id
	 * 
	 * @param itemTextResource
	 *            项文本资源Id
	 */
	public void setItemTextResource(int itemTextResource) {
		this.itemTextResource = itemTextResource;
	}

	/**
	 * 获取空的项资源id
	 * 
	 * @return 资源id， 可能 NO_RESOURCE 或 CREATE_TEXT_VIEW
	 */
	public int getEmptyItemResource() {
		return emptyItemResource;
	}

	/**
	 * 设置空的项资源id
	 * 
	 * @param emptyItemResource
	 *            项资源id
	 */
	public void setEmptyItemResource(int emptyItemResource) {
		this.emptyItemResource = emptyItemResource;
	}

	/**
	 * An index out of range returns null. A cached view is reused, and only its text is rewritten.
	 */
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// 如果index是有效的  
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
				textView.setText(text);

				// Default styling applies only to TextViews built in code; inflated layouts keep
				// their own text styling.
				if (itemResource == CREATE_TEXT_VIEW) {
					configureTextView(textView);
				}
			}
			return cachedView;
		}
		return null;
	}
	
	@Override
	public View getEmptyItem(View cachedView, ViewGroup parent) {
		// 创建新视图
		if (cachedView == null) {
			// emptyItemResource starts at 0 (NO_RESOURCE), so until it is set the empty item is
			// null.
			cachedView = createItemView(emptyItemResource, parent);
		}
		if (emptyItemResource == CREATE_TEXT_VIEW && cachedView instanceof TextView) {
			configureTextView((TextView) cachedView);
		}
		return cachedView;
	}
	
	/**
	 * 配置文本视图默认参数
	 * 
	 * @param view
	 *            文本视图
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(textSize);
		view.setEllipsize(TextUtils.TruncateAt.END);
		view.setLines(1);
	}

	/**
	 * 从项视图中加载文本视图
	 * 
	 * @param view
	 *            项视图
	 * @param textResource
	 *            文本视图资源Id
	 * @return 文本视图或null
	 */
	public TextView findTextView(View view, int textResource) {
		TextView text = null;
		try {
			// With NO_RESOURCE the item view must itself be a TextView, otherwise null is
			// returned. With a real id, the view found by that id is cast, and a non-TextView
			// there becomes an IllegalStateException.
			if (textResource == NO_RESOURCE && view instanceof TextView) {
				text = (TextView) view;
			} else if (textResource != NO_RESOURCE) {
				text = (TextView) view.findViewById(textResource);
			}
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}
		return text;
	}

	/**
	 * 从资源创建项视图Id
	 * 
	 * @param resource
	 *            资源Id
	 * @param parent
	 *            Parent resource Id
	 * @return 视图或null
	 */
	public View createItemView(int resource, ViewGroup parent) {
		switch (resource) {
		case NO_RESOURCE:
			// For NO_RESOURCE no view is built; getItem then finds no TextView and returns null
			// for the item.
			return null;
		case CREATE_TEXT_VIEW:
			return new TextView(context);
		default:
			// attachToRoot is false: parent only supplies layout params, and the caller adds the
			// view itself.
			return inflater.inflate(resource, parent, false);
		}
	}

	/**
	 * 获得项的文本
	 * 
	 * @param index
	 *            要获得的项索引
	 * @return 
	 *            字符序列文本或null
	 */
	protected abstract CharSequence getItemText(int index);
}
