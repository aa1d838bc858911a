/*
 * Shows a single-wheel list picker as a full-screen overlay on an Activity. Each item is turned
 * into its display text once, when the picker is built, by the callback's toText, so the callback
 * must be non-null then. The wheel index matches the list index. OK removes the overlay and then
 * passes the item at that index to onItemSelected, while cancel only removes the overlay.
 */
package com.alnevex.nutil.control.picker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.nutil.ViewUtil;
import com.alnevex.nutil.control.cascade.OnWheelScrollListener;
import com.alnevex.nutil.control.cascade.WheelView;
import com.alnevex.nutil.control.cascade.adapter.ArrayWheelAdapter;
import com.alnevex.until.R;

import java.util.List;

public class GciPickerView<T> {

	private View mView = null;
	private WheelView wheelView = null;
	private TextView okView = null;
	private TextView cancelView = null;
	private TextView titleView = null;

	private ArrayWheelAdapter<String> adapter = null;

	private PickerViewCallBack<T> callBack = null;

	private int wheelColorStart = 0xF4E9E9E9;
	private int wheelColorMid = 0x4FE9E9E9;
	private int wheelColorEnd = 0x3FE9E9E9;

	private String mTitle = "";

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingFinished(WheelView wheel) {

		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

	};

	public GciPickerView(Context context, String title, final List<T> items,
			PickerViewCallBack<T> callBack) {

		mView = LayoutInflater.from(context).inflate(R.layout.picker_view, null);
		// Must be assigned before toDisplayStrings runs below, since that method reads this field.
		this.callBack = callBack;
		this.mTitle = title;

		wheelView = (WheelView) ViewUtil.findView(mView, R.id.defaultview);
		okView = (TextView) ViewUtil.findView(mView, R.id.tv_date_ok);
		cancelView = (TextView) ViewUtil.findView(mView, R.id.tv_date_cancel);
		titleView = (TextView) ViewUtil.findView(mView, R.id.tv_date_title);

		adapter = new ArrayWheelAdapter<String>(context, R.layout.picker_tool,
				R.id.wheel_text, toDisplayStrings(items));
		wheelView.setViewAdapter(adapter);
		wheelView.setScrollBarDefaultDelayBeforeFade(10);
		wheelView.setShadowColors(wheelColorStart, wheelColorMid, wheelColorEnd);

		wheelView.setCyclic(false);
		// Four rows are visible here, one more than the date picker shows.
		wheelView.setVisibleItems(4);
		wheelView.setCurrentItem(0);

		okView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();

				// This callBack is the constructor argument, which shadows the field, so a later
				// setCallBack does not change who receives the selection here.
				if (callBack != null) {
					// Example: items [a, b, c] with the wheel at index 2 deliver c.
					callBack.onItemSelected(items.get(GciPickerView.this.wheelView.getCurrentItem()));
				}
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dismiss();
			}
		});

	}

	/**
	 * The index is a position in the item list given to the constructor, so 0 selects the first
	 * item.
	 */
	public void setIndex(int index) {

		this.wheelView.setCurrentItem(index);

	}

	public void setCallBack(PickerViewCallBack<T> callBack) {

		this.callBack = callBack;
	}

	/**
	 * The title is applied when shown, so setTitle takes effect at the next show.
	 */
	public void show(Activity activity) {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		if (activity != null) {
			titleView.setText(mTitle);
			activity.addContentView(mView, params);
		}
	}

	public void dismiss() {

		ViewUtil.removeFromParent(mView);
	}

	/**
	 * Produces one string per item in list order, so array entry i is the text of list item i.
	 */
	private String[] toDisplayStrings(List<T> list) {

		String strings[] = new String[list.size()];

		for (int i = 0; i < list.size(); i++) {
			strings[i] = callBack.toText(list.get(i));
		}

		return strings;
	}

	public void setTitle(String title) {

		this.mTitle = title;
	}

	public interface PickerViewCallBack<T> {

		public void onItemSelected(T item);

		public String toText(T item);
	}

}
