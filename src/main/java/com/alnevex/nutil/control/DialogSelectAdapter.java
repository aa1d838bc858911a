/*
 * Fills the rows of a selection dialog's ListView with plain strings. The two overrides build a
 * row from item_dialog_select and handle a tapped row. A tap first closes the owning dialog and
 * then passes the row's position and text to the listener set with setSelectListener. The base
 * adapter holds the items and the ListView.
 */
package com.alnevex.nutil.control;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BaseGciAdapter;
import com.alnevex.until.R;

/**
 * Rows of a select dialog: tapping a row closes the dialog and hands the row to the listener.
 */
public class DialogSelectAdapter extends BaseGciAdapter<String, String> {

    private final Dialog dialog;
    /**
     * Null until set; a tap then only closes the dialog.
     */
    private OnListViewSelectListener<String> selectListener;

    public DialogSelectAdapter(ListView listView, BaseActivity activity, Dialog dialog) {
        super(listView, activity);
        this.dialog = dialog;
    }

    public void setSelectListener(OnListViewSelectListener<String> selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent, Context context, String item) {
        // A recycled row is reused and only its text is replaced; a new row is inflated only when
        // none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_select, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_dialog_select_item)).setText(item);
        return convertView;
    }

    @Override
    protected void onItemClick(String item, int position, View convertView) {
        // The dialog may be null or already closed, so it is dismissed only while it is showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The listener is called after the dismiss, so the dialog is already closing when it
        // receives the row.
        if (selectListener != null) {
            selectListener.onSelected(position, item);
        }
    }

    @Override
    public boolean isItemMatch(String item, String key) {
        // Exact, case-sensitive equality; a null item never matches, even a null key.
        return item != null && item.equals(key);
    }

    /**
     * Receives the zero-based row position and the row's string.
     */
    public interface OnListViewSelectListener<T> {
        void onSelected(int position, T item);
    }
}
