/*
 * Links the item_bill_group layout's views, including a FullListView slot, to fields, and styles
 * tvBound with the icon font. The factories inflate the layout or check an existing view's tag,
 * then construct this class. The constructor reads the views from mapBindings and calls
 * invalidateAll, which leaves bit 0 set. executeBindings takes the flags under the lock and calls
 * setIconFont once per set bit 0. No variables or observables are wired in, so the flags change
 * only through invalidateAll and executeBindings.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;
import com.alnevex.renttaxidriver.view.FullListView;

public class ItemBillGroupBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Nine id-bearing views fill slots 2 through 10, with flvChild at the highest slot. Slots 0
	 * and 1, the root layout and tvBound, have no id entry.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final FullListView flvChild;
	@NonNull
	public final View lineDown;
	@NonNull
	public final View lineUp;
	@NonNull
	public final LinearLayout lnyBillGroup;
	@NonNull
	public final LinearLayout lnyStatusLine;
	/**
	 * Private, unlike the other view fields. The constructor only clears its tag.
	 */
	@NonNull
	private final LinearLayout lnyRoot;
	@NonNull
	public final View pointMiddle;
	@NonNull
	public final RelativeLayout rlyItemContent;
	@NonNull
	public final TextView tvAmount;
	@NonNull
	public final TextView tvDate;
	@NonNull
	public final TextView tvBound;
	/**
	 * Every bit starts set until the constructor's invalidateAll leaves only 0x1.
	 */
	private long mDirtyFlags = -1L;

	public ItemBillGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// 11 slots cover indexes 0 to 10. flvChild at index 10 is the reason the count is one
		// above the other bill layouts' highest index of 9.
		final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
		this.flvChild = (FullListView) bindings[10];
		this.lineDown = (View) bindings[6];
		this.lineUp = (View) bindings[4];
		this.lnyBillGroup = (LinearLayout) bindings[2];
		this.lnyStatusLine = (LinearLayout) bindings[3];
		this.lnyRoot = (LinearLayout) bindings[0];
		// Clears the plain tag that bind compares with layout/item_bill_group_0. If lnyRoot is the
		// view given to bind, binding it again throws.
		this.lnyRoot.setTag(null);
		this.pointMiddle = (View) bindings[5];
		this.rlyItemContent = (RelativeLayout) bindings[7];
		this.tvAmount = (TextView) bindings[9];
		this.tvDate = (TextView) bindings[8];
		this.tvBound = (TextView) bindings[1];
		this.tvBound.setTag(null);
		setRootTag(root);
		// Marks bit 0 so the first executeBindings applies the icon font.
		invalidateAll();
	}

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.lny_bill_group, 2);
		sViewsWithIds.put(R.id.lny_status_line, 3);
		sViewsWithIds.put(R.id.line_up, 4);
		sViewsWithIds.put(R.id.point_middle, 5);
		sViewsWithIds.put(R.id.line_down, 6);
		sViewsWithIds.put(R.id.rly_item_content, 7);
		sViewsWithIds.put(R.id.tv_date, 8);
		sViewsWithIds.put(R.id.tv_amount, 9);
		sViewsWithIds.put(R.id.flv_child, 10);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		// Bit 0 alone is set, matching the single test in executeBindings. requestRebind then asks
		// the base class for a pass.
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Returns true while any bit is set. After construction that is 0x1, so a pass is
			// pending until executeBindings resets the flags to 0.
			if (mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Takes no variable: every id is accepted, nothing is kept, and true is returned.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// super was given 0 observable fields, so no change notice can arrive and false is
		// returned.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// The swap happens under the lock so a bit set by a concurrent invalidateAll survives for the next
		// pass.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Example: the first pass sees 0x1, the mask gives 1 and setIconFont runs. A pass with no
		// invalidateAll since the last one sees 0 and does nothing.
		if ((dirtyFlags & 0x1L) != 0) {
			TextViewBindingAdapter.setIconFont(this.tvBound, true);
		}
	}

	@NonNull
	public static ItemBillGroupBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillGroupBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot,
		@Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil inflates item_bill_group and returns this binding type, built with the
		// given component.
		return (ItemBillGroupBinding) DataBindingUtil.inflate(inflater, R.layout.item_bill_group, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static ItemBillGroupBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillGroupBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable DataBindingComponent bindingComponent) {
		// Inflates detached with no parent, then relies on bind for the tag check and
		// construction.
		return bind(inflater.inflate(R.layout.item_bill_group, null, false), bindingComponent);
	}

	@NonNull
	public static ItemBillGroupBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// A view inflated from another layout, or one with a null tag, fails here with a
		// RuntimeException that names the tag found.
		if (!"layout/item_bill_group_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ItemBillGroupBinding(bindingComponent, view);
	}
}
