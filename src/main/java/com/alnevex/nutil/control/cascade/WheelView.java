/*
 * Draws a vertical picker whose rows come from a WheelViewAdapter, centred on currentItem and
 * shifted by scrollingOffset pixels. A drag calls doScroll directly from the GestureDetector. A
 * fling drives a Scroller, which the animator runnable polls every FRAME_DELAY ms on the main
 * handler. doScroll turns the offset it accumulates into whole-row steps of currentItem. When
 * motion stops, justify runs a short Scroller animation to the nearest row, and finishScrolling
 * then notifies the listeners. Row views are cached per drawing slot and are dropped when the
 * adapter's data changes.
 */
package com.alnevex.nutil.control.cascade;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 转轮视图: a vertical wheel that draws visibleItems rows of its adapter, the middle row being the
 * current item. A drag or fling scrolls it and it comes to rest on a row.
 */
public class WheelView extends View {

	/**
	 * Length of the snap-to-row animation, in ms.
	 */
	private static final int SNAP_DURATION = 300;
	/**
	 * Delay between animator frames, in ms.
	 */
	private static final int FRAME_DELAY = 10;

	private WheelViewAdapter viewAdapter;
	/**
	 * Index shown in the middle row; setCurrentItem, doScroll and dataChanged keep it within
	 * 0..count-1 when there are items.
	 */
	private int currentItem = 0;
	private int visibleItems = 5;
	private boolean cyclic = false;

	/**
	 * Cached row height in px; 0 means not yet known, and dataChanged resets it.
	 */
	private int itemHeight = 0;
	// how far the rows are moved down from their rest position, in px
	private int scrollingOffset = 0;
	/**
	 * True from the first scroll event until the wheel settles, so each listener hears one start
	 * and one finish per gesture.
	 */
	private boolean scrolling = false;
	/**
	 * True while the snap animation runs, so the animator ends scrolling when it finishes instead
	 * of snapping again.
	 */
	private boolean justifying = false;
	/**
	 * Last Scroller Y the animator applied; reset to 0 before every fling and snap because both
	 * start at y = 0.
	 */
	private int lastScrollY;

	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;

	private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
	private final List<View> itemViews = new ArrayList<View>();
	/**
	 * Filler rows above the first item and below the last on a non-cyclic wheel.
	 */
	private final List<View> emptyViews = new ArrayList<View>();

	// parent handed to the adapter, so inflated rows get their layout params
	private LinearLayout itemsParent;
	/**
	 * The main looper, so animator frames change view state on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Scroller scroller;
	private GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			dataChanged();
		}
	};

	/**
	 * Each frame applies only the change in Scroller Y since the previous frame. When a fling ends
	 * the wheel snaps to a row; when the snap ends scrolling is finished.
	 */
	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			// Advances the Scroller to the current time before its position is read.
			scroller.computeScrollOffset();
			int currY = scroller.getCurrY();
			int delta = currY - lastScrollY;
			lastScrollY = currY;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				handler.postDelayed(this, FRAME_DELAY);
			} else if (!justifying) {
				justify();
			} else {
				justifying = false;
				// doScroll has already stepped currentItem across the row edge, so clearing the
				// offset only removes any leftover pixels.
				scrollingOffset = 0;
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is previous minus current Y, so negating it makes a downward finger
				// move positive, like scrollingOffset.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// The range is unbounded because the animator uses only differences; the first and
				// last item are enforced in doScroll.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				// Removing pending frames first keeps a single animator chain running.
				handler.removeCallbacks(animator);
				handler.post(animator);
				return true;
			}
		});
		// Default shade: dark and opaque at the edge, fading to transparent toward the middle.
		setShadowColors(0xFF111111, 0x00AAAAAA, 0x00AAAAAA);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		// The old adapter is unregistered so its data changes no longer reach this wheel.
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		dataChanged();
	}

	/**
	 * Cached views and row height are dropped because the new rows may differ. currentItem is
	 * pulled back to the last item when the list shrank, and is left alone when the list is empty.
	 */
	private void dataChanged() {
		itemViews.clear();
		emptyViews.clear();
		itemHeight = 0;
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Colors of the shade laid over the top and bottom rows, from the edge towards the middle.
	 */
	public void setShadowColors(int start, int middle, int end) {
		int[] colors = new int[]{start, middle, end};
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		// The same colors are used reversed at the bottom, so both shades are darkest at the
		// view's edge.
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Moves the wheel to index at once; an index outside the items is wrapped on a cyclic wheel and
	 * ignored otherwise.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Wraps into range, for example index -1 with 5 items gives ((-1 % 5) + 5) % 5 = 4,
			// and index 7 gives 2.
			index = ((index % count) + count) % count;
		}
		// Any partial scroll is dropped so the new item sits exactly in the middle.
		scrollingOffset = 0;
		currentItem = index;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	/**
	 * Measures row 0 at its natural width, at a fixed height when its layout params give a
	 * positive height, and otherwise at its natural height. If that still gives 0, it falls back
	 * to getHeight() / visibleItems, for example 250 / 5 = 50. Before layout that value is 0 too,
	 * and it is computed again on the next call.
	 */
	private int getItemHeight() {
		if (itemHeight == 0) {
			if (getItemsCount() > 0) {
				// Fills cache slot 0, which onDraw later reuses for another index.
				View view = itemView(0, 0);
				int rowHeight = view.getLayoutParams().height;
				view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), rowHeight > 0
						? MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				itemHeight = view.getMeasuredHeight();
			}
			if (itemHeight == 0 && visibleItems > 0) {
				itemHeight = getHeight() / visibleItems;
			}
		}
		return itemHeight;
	}

	/**
	 * The adapter view for index, reusing the view kept in slot.
	 */
	private View itemView(int index, int slot) {
		// The view kept in the slot is offered as convertView, and whatever the adapter returns
		// replaces it. onDraw numbers slots from 0 upwards, so a slot is at most one past the end
		// of the list.
		View cached = slot < itemViews.size() ? itemViews.get(slot) : null;
		View view = withLayoutParams(viewAdapter.getItem(index, cached, itemsParent));
		if (slot < itemViews.size()) {
			itemViews.set(slot, view);
		} else {
			itemViews.add(view);
		}
		return view;
	}

	private View emptyView(int slot) {
		View cached = slot < emptyViews.size() ? emptyViews.get(slot) : null;
		View view = withLayoutParams(viewAdapter.getEmptyItem(cached, itemsParent));
		if (slot < emptyViews.size()) {
			emptyViews.set(slot, view);
		} else {
			emptyViews.add(view);
		}
		return view;
	}

	/**
	 * Rows without layout params get match_parent by wrap_content, so getItemHeight can read
	 * getLayoutParams().height.
	 */
	private View withLayoutParams(View view) {
		if (view != null && view.getLayoutParams() == null) {
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the current item's natural width plus padding. Height is rows times row height
		// plus padding, for example 40 * 5 = 200; resolveSize then applies the parent's limits.
		int width = 0;
		if (getItemsCount() > 0) {
			View view = itemView(currentItem, 0);
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = view.getMeasuredWidth();
		}
		width += getPaddingLeft() + getPaddingRight();
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int rowHeight = getItemHeight();
		if (count == 0 || rowHeight == 0) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// Top of the middle row: centred, then shifted by the scroll offset. For example (200 -
		// 40) / 2 = 80 when the offset is 0.
		int top = (getHeight() - rowHeight) / 2 + scrollingOffset;
		// One extra row is drawn past each edge so rows sliding in are already drawn; with 5
		// visible rows half is 3 and seven rows are drawn.
		int half = visibleItems / 2 + 1;
		int itemSlot = 0;
		int emptySlot = 0;
		// Slot counters advance in drawing order, so each screen position keeps reusing the same
		// cached view.
		for (int k = -half; k <= half; k++) {
			int index = currentItem + k;
			View view;
			if (cyclic) {
				view = itemView(((index % count) + count) % count, itemSlot++);
			} else if (index >= 0 && index < count) {
				view = itemView(index, itemSlot++);
			} else {
				view = emptyView(emptySlot++);
			}
			// A null row from the adapter is skipped and leaves a gap.
			if (view == null) {
				continue;
			}
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
			// Each row is laid out at the origin and placed by translating the canvas, not by its
			// layout position.
			view.layout(0, 0, width, rowHeight);
			canvas.save();
			canvas.translate(getPaddingLeft(), top + k * rowHeight);
			view.draw(canvas);
			canvas.restore();
		}
		// Each shade covers visibleItems / 2 rows and at least one, for example 2 rows when 5 are
		// visible.
		int shadowHeight = rowHeight * Math.max(1, visibleItems / 2);
		topShadow.setBounds(0, 0, getWidth(), shadowHeight);
		topShadow.draw(canvas);
		bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
		bottomShadow.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel still consumes touches but never scrolls.
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any fling or snap so the finger takes over from where the wheel
			// is.
			handler.removeCallbacks(animator);
			scroller.forceFinished(true);
			justifying = false;
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// On release the wheel snaps at once only when no fling is running; otherwise the animator
		// snaps when the fling ends.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			justify();
		}
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Stops a scrolling parent from taking over the gesture once it has begun on the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		// Redraws even when no scroll was active, so the final position is always shown.
		invalidate();
	}

	/**
	 * Moves the rows by delta px (down when positive), stepping the current item for each whole
	 * row passed. A wheel that is not cyclic stops at its first and last item.
	 */
	private void doScroll(int delta) {
		int rowHeight = getItemHeight();
		int count = getItemsCount();
		if (rowHeight == 0 || count == 0) {
			return;
		}
		// Example with row height 40 and currentItem 5: delta 90 makes the offset 90, items 2,
		// position 3 and offset 10. Delta -50 makes the offset -50, items -1 (Java division rounds
		// toward zero), position 6 and offset -10.
		scrollingOffset += delta;
		int items = scrollingOffset / rowHeight;
		int pos = currentItem - items;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos <= 0 && (pos < 0 || scrollingOffset - items * rowHeight > 0)) {
			pos = 0;
			items = 0;
			scrollingOffset = 0;
			scroller.forceFinished(true);
		} else if (pos >= count - 1 && (pos > count - 1 || scrollingOffset - items * rowHeight < 0)) {
			pos = count - 1;
			items = 0;
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		// Keeps only the part of a row not yet passed, so the offset stays between -rowHeight and
		// rowHeight.
		scrollingOffset -= items * rowHeight;
		currentItem = pos;
		invalidate();
	}

	/**
	 * Rolls the wheel onto the nearest row.
	 */
	private void justify() {
		int rowHeight = getItemHeight();
		int offset = scrollingOffset;
		if (offset == 0 || rowHeight == 0) {
			scrollingOffset = 0;
			finishScrolling();
			return;
		}
		int delta;
		// Goes on to the next row when more than half of one has passed, and back otherwise. With
		// row height 40, an offset of 25 gives delta 15, -25 gives -15, and 10 gives -10.
		if (Math.abs(offset) > rowHeight / 2) {
			delta = offset > 0 ? rowHeight - offset : -rowHeight - offset;
		} else {
			delta = -offset;
		}
		// Tells the animator that this run is the snap, so its end finishes scrolling.
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, delta, SNAP_DURATION);
		handler.removeCallbacks(animator);
		handler.post(animator);
	}
}
