/*
 * Confirm listener passed the entered text; onCancel is optional and empty.
 */
package com.alnevex.nutil.base.callbackinterface;

/**
 * 点击确定按钮的监听，回调输入的内容
 */
public abstract class OnComfireEditListener
{
	public abstract void onConfirm(String editString);
	public void onCancel(){}
}
