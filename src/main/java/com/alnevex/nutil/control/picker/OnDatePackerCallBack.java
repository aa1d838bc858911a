/*
 * Receives the date chosen in the date picker, or its cancel.
 */
package com.alnevex.nutil.control.picker;

public interface OnDatePackerCallBack {

	public void onDateSelected(GciDateModel model);

	public void onCancel();
}
