/*
 * Draws a horizontal progress bar with an icon in a header at its left end, built from an inflated
 * layout with background, header and progress child views. XML attributes set the sizes, colors,
 * icon, max and progress, and each color is painted as a rounded GradientDrawable. The progress
 * view's width depends on the measured background and header widths. Two one-shot layout listeners
 * record those widths, and the second one to fire applies the stored progress. In the layout
 * editor a grey placeholder with the class name is shown instead.
 */
package com.alnevex.nutil.control.progress;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.until.R;

public class IconRoundCornerProgressBar extends LinearLayout {

	/**
	 * Flag used to indicate the view is initialized or not.
	 */
	private boolean initialized = false;

	/**
	 * background view, progress view and header view.
	 */
	private LinearLayout backgroundView, progressView, headerView;

	/**
	 * icon image view, which is in the header view.
	 */
	private ImageView iconView;

	/**
	 * progress bar background width and header view width. These values are
	 * gotten by ViewTreeObserver.OnGlobalLayoutListener
	 */
	private int backgroundWidth = 0, headerWidth = 0;

	/**
	 * Flags used to indicate some fields are set from constructor of from
	 * setters.
	 */
	private boolean progressSet = false, maxSet = false, iconSet = false,
			backgroundColorSet = false, progressColorSet = false,
			headerColorSet = false;

	/**
	 * Max value of the progress bar, progress value of the progress bar
	 */
	private float max = 100, progress = 50;
	/**
	 * Icon width and height, padding between icon and header view.
	 */
	private int iconSize = 40, iconPadding = 5;
	/**
	 * Progress bar corner, padding around the bar
	 */
	private int radius = 10, padding = 5;
	/**
	 * Progress bar header, progress and background colors
	 */
	private int headerColor = Color.parseColor("#8a8a8a"),
			progressColor = Color.parseColor("#757575"),
			backgroundColor = Color.parseColor("#595959");

	@SuppressLint("NewApi")
	public IconRoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In the layout editor only a padded grey box with a label is built, so the child view
		// fields stay null.
		if (isInEditMode()) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				this.setBackground(new ColorDrawable(Color.parseColor("#CCCCCC")));
			} else {
				this.setBackgroundColor(Color.parseColor("#CCCCCC"));
			}
			this.setGravity(Gravity.CENTER);
			int pad = (int) dpToPx(10);
			this.setPadding(pad, pad, pad, pad);
			TextView textview = new TextView(context);
			textview.setText("IconRoundCornerProgressBar");
			this.addView(textview);
		} else {
			// initialized stays false until initAttributes returns, so any setter called during
			// that method sets its flag.
			initialized = false;
			progressSet = false;
			maxSet = false;
			iconSet = false;
			backgroundColorSet = false;
			progressColorSet = false;
			headerColorSet = false;

			((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.round_corner_with_icon_layout, this);
			// Needs the layout inflated first, since it looks up the child views.
			initAttributes(context, attrs);
			initialized = true;
		}
	}

	/**
	 * 初始化属性
	 */
	@SuppressLint("NewApi")
	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray attributes = context.obtainStyledAttributes(attrs,
				R.styleable.RoundCornerProgress);

		DisplayMetrics metrics = getContext().getResources()
				.getDisplayMetrics();
		// Each size is a dp default converted to pixels, then replaced by the XML dimension if one
		// is given; for example, a radius of 10 dp on a 2x screen becomes 20 px.
		radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				radius, metrics);
		radius = (int) attributes.getDimension(R.styleable.RoundCornerProgress_backgroundRadius,
						radius);
		padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				padding, metrics);
		padding = (int) attributes.getDimension(R.styleable.RoundCornerProgress_backgroundPadding,
						padding);

		iconView = (ImageView) findViewById(R.id.round_corner_progress_icon);
		iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (!iconSet) {
			// Falls back to the bundled drawable when no iconSrc attribute is given.
			int iconId = attributes.getResourceId(R.styleable.RoundCornerProgress_iconSrc,
							R.drawable.round_corner_progress_icon);
			iconView.setImageResource(iconId);
		}

		iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				iconSize, metrics);
		iconSize = (int) attributes.getDimension(R.styleable.RoundCornerProgress_iconSize,
						iconSize);
		LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(
				iconSize, iconSize);
		iconView.setLayoutParams(iconLayoutParams);

		headerView = (LinearLayout) findViewById(R.id.round_corner_progress_header);
		iconPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				iconPadding, metrics);
		iconPadding = (int) attributes.getDimension(R.styleable.RoundCornerProgress_iconPadding,
						iconPadding);
		headerView.setPadding(iconPadding, iconPadding, iconPadding,
				iconPadding);
		// Radius and padding must already be in pixels here, because the drawable's corners are
		// derived from them.
		if (!headerColorSet) {
			setHeaderColor(attributes.getColor(R.styleable.RoundCornerProgress_headerColor,
							headerColor));
		}

		headerView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Removes itself after the first layout pass, so the width is read once
						// and later size changes are not picked up.
						headerView.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							headerWidth = headerView.getMeasuredWidth();
						} else {
							headerWidth = headerView.getWidth();
						}
						// Applies progress only if the background width is also known; otherwise
						// the background listener does it.
						if (backgroundWidth > 0) {
							setProgress(progress);
						}
					}
				});

		backgroundView = (LinearLayout) findViewById(R.id.round_corner_progress_background);
		backgroundView.setPadding(padding, padding, padding, padding);
		if (!backgroundColorSet) {
			setBackgroundColor(attributes.getColor(R.styleable.RoundCornerProgress_backgroundColor,
							backgroundColor));
		}
		backgroundView
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						backgroundView.getViewTreeObserver()
								.removeOnGlobalLayoutListener(this);
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
							backgroundWidth = backgroundView.getMeasuredWidth();
						} else {
							backgroundWidth = backgroundView.getWidth();
						}
						if (headerWidth > 0) {
							setProgress(progress);
						}
					}
				});

		// Assigned before setProgressColor, which paints this view.
		progressView = (LinearLayout) findViewById(R.id.round_corner_progress_progress);
		if (!progressColorSet) {
			setProgressColor(attributes.getColor(R.styleable.RoundCornerProgress_progressColor,
							progressColor));
		}

		// Without the max attribute, max keeps its field default.
		if (!maxSet) {
			// Without the max attribute, max keeps its field default.
			max = attributes.getInt(R.styleable.RoundCornerProgress_max, (int) max);
		}

		if (!progressSet) {
			// Without the attribute, progress becomes 0, not the field default of 50. The value is
			// only stored here and is applied once both layout listeners have run.
			progress = attributes.getInt(R.styleable.RoundCornerProgress_progress1, 0);
		}

		attributes.recycle();
	}
	
	@SuppressLint("NewApi")
	public void setProgressColor(int color) {
		progressColor = color;
		// Inner corners are the outer radius less half the padding, so a radius of 20 px and
		// padding of 10 px give 15 px.
		int round = radius - padding / 2;
		GradientDrawable progressDrawable = new GradientDrawable();
		progressDrawable.setShape(GradientDrawable.RECTANGLE);
		progressDrawable.setColor(progressColor);
		// Radii come in x,y pairs clockwise from the top-left, so only the right end is rounded;
		// the header's array below rounds only the left end.
		progressDrawable.setCornerRadii(new float[] { 0, 0, round, round,
				round, round, 0, 0 });
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			progressView.setBackground(progressDrawable);
		} else {
			progressView.setBackgroundDrawable(progressDrawable);
		}
		// Calls made during construction mark the color as set, and later calls leave the flag
		// alone.
		if (!initialized) {
			progressColorSet = true;
		}
	}

	@SuppressLint("NewApi")
	public void setHeaderColor(int color) {
		headerColor = color;
		int round = radius - padding / 2;
		GradientDrawable headerDrawable = new GradientDrawable();
		headerDrawable.setShape(GradientDrawable.RECTANGLE);
		headerDrawable.setColor(headerColor);
		headerDrawable.setCornerRadii(new float[] { round, round, 0, 0, 0, 0,
				round, round });
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			headerView.setBackground(headerDrawable);
		} else {
			headerView.setBackgroundDrawable(headerDrawable);
		}
		if (!initialized) {
			headerColorSet = true;
		}
	}
	
	/**
	 * Overrides the LinearLayout method so the color goes to the inner background view rather than
	 * to this view, with every corner at the full radius.
	 */
	@Override
	@SuppressLint("NewApi")
	public void setBackgroundColor(int color) {
		backgroundColor = color;
		GradientDrawable backgroundDrawable = new GradientDrawable();
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		backgroundDrawable.setColor(backgroundColor);
		backgroundDrawable.setCornerRadius(radius);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			backgroundView.setBackground(backgroundDrawable);
		} else {
			backgroundView.setBackgroundDrawable(backgroundDrawable);
		}
		if (!initialized) {
			backgroundColorSet = true;
		}
	}
	
	public int getHeaderColor() {
		return headerColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public int getProgressColor() {
		return progressColor;
	}

	/**
	 * Clamps the value to 0..max, then sizes the progress view as a share of the space left after
	 * the header and both paddings.
	 */
	public void setProgress(float progress) {
		if (progress > max) {
			progress = max;
		}
		if (progress < 0) {
			progress = 0;
		}
		this.progress = progress;
		float percent = max / progress;
		LinearLayout.LayoutParams progressLayoutParams = (LinearLayout.LayoutParams) progressView
				.getLayoutParams();
		// Example: a 500 px background, an 80 px header and 10 px padding leave 400 px; with max
		// 100 and progress 25, percent is 4 and the width is 100 px. At progress 0 the division
		// gives infinity, so the width is 0.
		progressLayoutParams.width = (int) ((backgroundWidth - (headerWidth + padding * 2)) / percent);
		progressView.setLayoutParams(progressLayoutParams);
		if (!initialized) {
			progressSet = true;
		}
	}

	public void setIconImageResource(int resourceId) {
		iconView.setImageResource(resourceId);
	}

	public void setIconImageBitmap(Bitmap bitmap) {
		iconView.setImageBitmap(bitmap);
	}

	public void setIconImageDrawable(Drawable drawable) {
		iconView.setImageDrawable(drawable);
	}

	public float getMax() {
		return max;
	}

	/**
	 * Changes the bound only; the bar keeps its width until setProgress is called again.
	 */
	public void setMax(float max) {
		if (!initialized) {
			maxSet = true;
		}
		this.max = max;
	}

	public float getProgress() {
		return progress;
	}

	/**
	 * Used only for the edit-mode padding.
	 */
	@SuppressLint("NewApi")
	private float dpToPx(float dp) {
		return Math.round(dp
				* (getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
	}

}
