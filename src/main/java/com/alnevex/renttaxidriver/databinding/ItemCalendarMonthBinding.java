/*
 * Finds the item_calendar_month layout's root and month TextView and exposes them as fields, with
 * no value bound to them. The inflate overloads and bind all end in the constructor, which reads
 * two views through mapBindings and then calls invalidateAll. That sets bit 0, so
 * hasPendingBindings reports true until the base class runs executeBindings, which zeroes the
 * flags and applies nothing.
 */
package com.alnevex.renttaxidriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

/**
 * Holds the view references for layout item_calendar_month. It binds no values; executeBindings only clears
 * flags.
 */
public class ItemCalendarMonthBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Only tvMonth is found by id, at slot 1. The root sits at slot 0.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final LinearLayout lnyRoot;
	@NonNull
	public final TextView tvMonth;
	/**
	 * All bits start set. The constructor's invalidateAll reduces this to 0x1.
	 */
	private long mDirtyFlags = -1L;

	public ItemCalendarMonthBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// A two-slot array: 0 for lnyRoot and 1 for tvMonth.
		final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
		this.lnyRoot = (LinearLayout) bindings[0];
		// Clears the plain tag that bind compares with layout/item_calendar_month_0. If lnyRoot is
		// the view passed to bind, a second bind on that view throws.
		this.lnyRoot.setTag(null);
		this.tvMonth = (TextView) bindings[1];
		setRootTag(root);
		invalidateAll();
	}

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_month, 1);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		// Sets bit 0 even though no binding reads it. This keeps hasPendingBindings true until the
		// next pass clears the bit.
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// The flags are 0x1 after construction, so this is true until executeBindings sets
			// them to 0.
			if (mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Returns true for every id and value, keeping neither.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are registered, since super received a count of 0.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Zeroing the flags under the lock is this pass's only effect. After it,
		// hasPendingBindings returns false.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
	}

	@NonNull
	public static ItemCalendarMonthBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemCalendarMonthBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot,
		@Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil inflates the layout and builds this binding with the given component.
		return (ItemCalendarMonthBinding) DataBindingUtil.inflate(inflater, R.layout.item_calendar_month, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static ItemCalendarMonthBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemCalendarMonthBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent and no attach, then hands the view to bind for the tag check.
		return bind(inflater.inflate(R.layout.item_calendar_month, null, false), bindingComponent);
	}

	@NonNull
	public static ItemCalendarMonthBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemCalendarMonthBinding bind(@NonNull View view,
		@Nullable DataBindingComponent bindingComponent) {
		// A missing tag or another layout's tag fails the equals, and the exception message
		// includes the tag found.
		if (!"layout/item_calendar_month_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ItemCalendarMonthBinding(bindingComponent, view);
	}
}
