/*
 * Confirm listener with a plain variant and one carrying input text and an id.
 */
package com.alnevex.nutil.base.callbackinterface;

/**
 * 接口，点击弹出框确定，回调获取输入的内容
 *
 */
public interface OnComfireWitePramListener
{
	void onConfirm();
	void onConfirmWithInput(String input,String id);
}
