/*
 * Two-method listener for the confirm and cancel choices.
 */
package com.alnevex.nutil.base.callbackinterface;

/**
 * 点击确定按钮的监听
 *
 */
public interface OnComfireListener
{
	void onConfirm();
	void onCancel();
}
