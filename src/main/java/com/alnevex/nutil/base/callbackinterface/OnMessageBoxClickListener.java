package com.alnevex.nutil.base.callbackinterface;

/**
 * MessageBox弹出并选择的事件
 */
public abstract class OnMessageBoxClickListener
{
	/**
	 * 弹出后操作
	 */
	public void onShow()
	{

	}

	/**
	 * 关闭后操作
	 */
	public void onDismiss()
	{

	}

	/**
	 * 选择该项
	 */
	public abstract void onClick();
}
