/*
 * Shows a year/month/day picker as a full-screen overlay on an Activity, built from three
 * non-cyclic WheelViews backed by numeric adapters. The year wheel's index is an offset from the
 * start date's year. The month and day indices are one less than the values they show. When the
 * year or month wheel stops scrolling, the day wheel's upper bound is recomputed with daysInMonth.
 * The OK button turns the three indices into a GciDateModel for the callback, and both buttons
 * remove the overlay from its parent.
 */
package com.alnevex.nutil.control.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.nutil.ViewUtil;
import com.alnevex.nutil.control.cascade.OnWheelScrollListener;
import com.alnevex.nutil.control.cascade.WheelView;
import com.alnevex.nutil.control.cascade.adapter.NumericWheelAdapter;
import com.alnevex.until.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * * 时间选择器
 * 
 */
public class DatePacker {

	private Date selectedDate = null;

	private View mView = null;
	private WheelView yearWheel = null;
	private WheelView monthWheel = null;
	private WheelView dayWheel = null;
	private TextView okView = null;
	private TextView cancelView = null;
	private TextView titleView = null;
	private NumericWheelAdapter yearAdapter = null;
	private NumericWheelAdapter monthAdapter = null;
	private NumericWheelAdapter dayAdapter = null;

	private Activity activity = null;
	private OnDatePackerCallBack callBack = null;

	/**
	 * The three shadow colors share the same grey, and their alpha falls from 0xF4 at the start to
	 * 0x3F at the end.
	 */
	private int wheelColorStart = 0xF4E9E9E9;
	private int wheelColorMid = 0x4FE9E9E9;
	private int wheelColorEnd = 0x3FE9E9E9;

	private String mTitle = "";
	/**
	 * Only the year of each date is used here: it sets the year adapter's range and is the base
	 * that year indices are added to.
	 */
	private GciDateModel startDate = null;
	private GciDateModel endDate = null;

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingFinished(WheelView wheel) {

			// the number of days depends on the selected year and month
			if (wheel == yearWheel
					|| wheel == monthWheel) {

				// Example: start year 2010 with year index 2 and month index 1 gives
				// daysInMonth(2012, 2) = 29, so the day wheel is capped at 29.
				dayAdapter
						.setMaxValue(daysInMonth(yearWheel.getCurrentItem()
								+ startDate.getYear(), monthWheel
								.getCurrentItem() + 1));
				// The adapter is set again after its bound changes so the wheel picks up the new
				// item count.
				dayWheel.setViewAdapter(dayAdapter);
			}
		}

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

	};

	@SuppressLint("NewApi")
	public DatePacker(Activity activity, String title, Date startDate,
			Date endDate, OnDatePackerCallBack callBack) {

		// Inflated without a parent; the view only joins the window when show adds it.
		mView = LayoutInflater.from(activity).inflate(R.layout.view_date, null);
		this.activity = activity;
		this.callBack = callBack;
		this.mTitle = title;

		// Both dates are reduced to year, month and day in the default time zone.
		this.startDate = new GciDateModel(startDate);
		this.endDate = new GciDateModel(endDate);

		yearWheel = (WheelView) ViewUtil.findView(mView, R.id.wheel_frist);
		monthWheel = (WheelView) ViewUtil.findView(mView, R.id.wheel_second);
		dayWheel = (WheelView) ViewUtil.findView(mView, R.id.wheel_thrid);
		okView = (TextView) ViewUtil.findView(mView, R.id.tv_date_ok);
		cancelView = (TextView) ViewUtil.findView(mView, R.id.tv_date_cancel);
		titleView = (TextView) ViewUtil.findView(mView, R.id.tv_date_title);

		// Years run from the start date's year to the end date's year and are shown unpadded,
		// while month and day use '%02d', so March shows as 03.
		yearAdapter = new NumericWheelAdapter(activity,
				this.startDate.getYear(), this.endDate.getYear(), "%d",
				R.layout.picker_tool, R.id.wheel_text);
		yearAdapter.setLabel("年");

		monthAdapter = new NumericWheelAdapter(activity, 1, 12, "%02d",
				R.layout.picker_tool, R.id.wheel_text);

		monthAdapter.setLabel("月");

		// Starts with 31 days, and the bound is narrowed only by setDate or when the year or month
		// wheel finishes scrolling.
		dayAdapter = new NumericWheelAdapter(activity, 1, 31, "%02d",
				R.layout.picker_tool, R.id.wheel_text);
		dayAdapter.setLabel("日");

		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setScrollBarDefaultDelayBeforeFade(10);
		yearWheel.setShadowColors(wheelColorStart, wheelColorMid, wheelColorEnd);

		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setScrollBarDefaultDelayBeforeFade(10);
		monthWheel.setShadowColors(wheelColorStart, wheelColorMid, wheelColorEnd);

		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setScrollBarDefaultDelayBeforeFade(10);
		dayWheel.setShadowColors(wheelColorStart, wheelColorMid, wheelColorEnd);

		yearWheel.setCyclic(false);
		monthWheel.setCyclic(false);
		dayWheel.setCyclic(false);

		yearWheel.setVisibleItems(3);
		monthWheel.setVisibleItems(3);
		dayWheel.setVisibleItems(3);

		// Every wheel starts at index 0, which is January 1 of the start year, until setDate moves
		// them.
		yearWheel.setCurrentItem(0);
		monthWheel.setCurrentItem(0);
		dayWheel.setCurrentItem(0);

		// The day wheel gets no listener because the day range does not depend on the day itself.
		yearWheel.addScrollingListener(scrollListener);
		monthWheel.addScrollingListener(scrollListener);

		okView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (DatePacker.this.callBack != null) {
					try {
						// Example: start year 2010 with indices 3, 0 and 14 reports 2013-01-15.
						// Any exception while building or delivering the model is caught, and the
						// overlay is removed anyway.
						GciDateModel model = new GciDateModel(yearWheel
								.getCurrentItem()
								+ DatePacker.this.startDate.getYear(),
								monthWheel.getCurrentItem() + 1, dayWheel
										.getCurrentItem() + 1);

						if (DatePacker.this.callBack != null) {
							DatePacker.this.callBack.onDateSelected(model);
						}
					} catch (Exception e) {
					}
				}
				dismiss();
			}
		});

		cancelView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (DatePacker.this.callBack != null) {
					DatePacker.this.callBack.onCancel();
				}
				dismiss();
			}
		});

	}

	/**
	 * The year index is the date's year minus the start year. The day bound is set for that month
	 * before the day wheel is positioned, so for example 29 February 2012 lands in a 29-day list.
	 */
	public void setDate(Date date) {

		this.selectedDate = date;
		GciDateModel model = new GciDateModel(date);

		yearWheel.setCurrentItem(model.getYear() - startDate.getYear());
		monthWheel.setCurrentItem(model.getMonth() - 1);

		dayAdapter
				.setMaxValue(daysInMonth(model.getYear(), model.getMonth()));
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(model.getDay() - 1);

	}

	public void setCallBack(OnDatePackerCallBack callBack) {

		this.callBack = callBack;
	}

	/**
	 * The title is applied here, so a setTitle call after show takes effect only at the next show.
	 */
	public void show() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		if (activity != null) {
			titleView.setText(mTitle);
			activity.addContentView(mView, params);
		}
	}

	/**
	 * Detaches the overlay; a later show re-adds the same view with its wheel positions kept.
	 */
	public void dismiss() {

		ViewUtil.removeFromParent(mView);
	}

	/**
	 * Hour of day from 0 to 23 in the default time zone, taken by formatting with 'HH' and parsing
	 * the text.
	 */
	public int hourOf(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("HH");
		return Integer.parseInt(format.format(date));
	}

	public int minuteOf(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.MINUTE);
	}

	public String formatDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd");
		return format.format(date);
	}

	public void setTitle(String title) {

		this.mTitle = title;
	}

	/**
	 * Leap years are divisible by 4 but not by 100, or divisible by 400: 2000 gives February 29
	 * days, and 1900 gives 28. The month is 1-based and must be 1 to 12, or the array index is out
	 * of range.
	 */
	public int daysInMonth(int year, int month) {
		int daysInMonth[] = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		if ((((year % 4) == 0) && ((year % 100) != 0)) || ((year % 400) == 0)) {
			daysInMonth[1]++;
		}
		return daysInMonth[month - 1];
	}

}
