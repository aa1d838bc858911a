/*
 * Connects the views of the item_bill layout to typed fields and gives tvBound its icon font. Each
 * static factory either inflates the layout or takes an existing view whose tag names item_bill,
 * and all of them end in the constructor. The constructor pulls the views out of the hierarchy
 * with mapBindings, then calls invalidateAll. The later executeBindings pass takes the dirty bits
 * under the lock and, when bit 0 is set, calls setIconFont on tvBound. No variable or observable
 * field feeds the bindings, so bit 0 is the only flag read.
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

public class ItemBillBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps the layout's view ids to slots in the mapBindings result: eight views, slots 2 through
	 * 9. Slots 0 and 1 (lnyRoot and tvBound) have no entry here, so they are not placed by id.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final View lineDown;
	@NonNull
	public final View lineUp;
	@NonNull
	public final LinearLayout lnyRoot;
	@NonNull
	public final LinearLayout lnyStatusLine;
	@NonNull
	public final View pointMiddle;
	@NonNull
	public final RelativeLayout rlyItemContent;
	@NonNull
	public final TextView tvBound;
	@NonNull
	public final TextView tvItemStatus;
	@NonNull
	public final TextView tvMoney;
	@NonNull
	public final TextView tvTime;
	/**
	 * Starts with every bit set. The constructor's call to invalidateAll narrows this to 0x1 before executeBindings first
	 * runs.
	 */
	private long mDirtyFlags = -1L;

	public ItemBillBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// The 10 sizes the result array, indexes 0 to 9, one per view read below. A wrong count or
		// index makes the casts below fail or pick the wrong view.
		final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
		this.lineDown = (View) bindings[5];
		this.lineUp = (View) bindings[3];
		this.lnyRoot = (LinearLayout) bindings[0];
		// Clears the plain tag that bind compares with layout/item_bill_0. So if lnyRoot is the
		// view handed to bind, a second bind on that same view throws.
		this.lnyRoot.setTag(null);
		this.lnyStatusLine = (LinearLayout) bindings[2];
		this.pointMiddle = (View) bindings[4];
		this.rlyItemContent = (RelativeLayout) bindings[6];
		this.tvBound = (TextView) bindings[1];
		this.tvBound.setTag(null);
		this.tvItemStatus = (TextView) bindings[7];
		this.tvMoney = (TextView) bindings[9];
		this.tvTime = (TextView) bindings[8];
		setRootTag(root);
		// Marks bit 0 dirty so the first executeBindings applies the icon font to tvBound.
		invalidateAll();
	}

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.lny_status_line, 2);
		sViewsWithIds.put(R.id.line_up, 3);
		sViewsWithIds.put(R.id.point_middle, 4);
		sViewsWithIds.put(R.id.line_down, 5);
		sViewsWithIds.put(R.id.rly_item_content, 6);
		sViewsWithIds.put(R.id.tv_item_status, 7);
		sViewsWithIds.put(R.id.tv_time, 8);
		sViewsWithIds.put(R.id.tv_money, 9);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		// The flags are set to exactly 0x1 rather than OR-ed in, which is enough because bit 0 is
		// the only bit executeBindings reads. requestRebind then asks the base class to run
		// executeBindings.
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True from construction or any invalidateAll until the next executeBindings zeroes
			// the flags. For example, just after the constructor mDirtyFlags is 1 and this returns
			// true; after one pass it is 0 and this returns false.
			if (mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Accepts any id and value, stores nothing and returns true; executeBindings reads no
		// variable.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// The super call registers 0 observable fields, so no field change ever reaches here.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// The flags are read and reset under the same lock as invalidateAll. A bit set by invalidateAll after this point
		// stays for the next pass.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// Trace: after the constructor dirtyFlags is 0x1, and 0x1 & 0x1 is nonzero, so the font is
		// applied. A second pass with no invalidateAll in between sees 0 and skips it.
		if ((dirtyFlags & 0x1L) != 0) {
			TextViewBindingAdapter.setIconFont(this.tvBound, true);
		}
	}

	@NonNull
	public static ItemBillBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot,
		@Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil inflates item_bill and creates this binding in one step. With
		// attachToRoot true the new view is added to root.
		return (ItemBillBinding) DataBindingUtil.inflate(inflater, R.layout.item_bill, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static ItemBillBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
		// Inflates with no parent, so no layout params come from a parent, then passes through
		// bind and its tag check.
		return bind(inflater.inflate(R.layout.item_bill, null, false), bindingComponent);
	}

	@NonNull
	public static ItemBillBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Any other tag, including null, fails the equals test, and the exception message shows
		// the tag that was found.
		if (!"layout/item_bill_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ItemBillBinding(bindingComponent, view);
	}
}
