/*
 * Connects the item_bill_child layout's views to fields and applies the icon font to tvBound. The
 * inflate and bind factories all lead to the constructor, which fills the fields from mapBindings
 * and marks bit 0 dirty through invalidateAll. executeBindings later swaps the flags out under the
 * lock and styles tvBound when bit 0 was set. No variables or observed fields exist, so that one
 * bit drives all the work.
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

public class ItemBillChildBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Five views with ids go to slots 2 to 6. lnyRoot at 0 and tvBound at 1 are placed without an
	 * id entry.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final View lineUp;
	@NonNull
	public final LinearLayout lnyRoot;
	@NonNull
	public final LinearLayout lnyStatusLine;
	@NonNull
	public final RelativeLayout rlyItemContent;
	@NonNull
	public final TextView tvAmount;
	@NonNull
	public final TextView tvBound;
	@NonNull
	public final TextView tvTime;
	/**
	 * All bits start set. The invalidateAll call in the constructor reduces this to 0x1.
	 */
	private long mDirtyFlags = -1L;

	public ItemBillChildBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Asks for 7 slots, indexes 0 to 6. Each cast below must match the view type at its index.
		final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
		this.lineUp = (View) bindings[3];
		this.lnyRoot = (LinearLayout) bindings[0];
		// Clears the plain tag that bind checks. If lnyRoot is the view passed to bind, binding
		// that view again fails the check.
		this.lnyRoot.setTag(null);
		this.lnyStatusLine = (LinearLayout) bindings[2];
		this.rlyItemContent = (RelativeLayout) bindings[4];
		this.tvAmount = (TextView) bindings[6];
		this.tvBound = (TextView) bindings[1];
		this.tvBound.setTag(null);
		this.tvTime = (TextView) bindings[5];
		setRootTag(root);
		// Marks bit 0 so the first executeBindings sets the icon font on tvBound.
		invalidateAll();
	}

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.lny_status_line, 2);
		sViewsWithIds.put(R.id.line_up, 3);
		sViewsWithIds.put(R.id.rly_item_content, 4);
		sViewsWithIds.put(R.id.tv_time, 5);
		sViewsWithIds.put(R.id.tv_amount, 6);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		// Only bit 0 is set, since it is the only bit executeBindings tests. requestRebind then
		// has the base class schedule the pass.
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Nonzero flags mean a pass is still owed. Right after construction the value is 0x1,
			// so this is true until executeBindings runs.
			if (mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// Ignores both arguments and reports success for every id, because no expression here
		// reads a variable.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// With a field count of 0 passed to super, there is nothing observed that could change.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Taking and clearing the flags under one lock means a concurrent invalidateAll is seen by the next
		// pass, not dropped.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// For dirtyFlags 0x1 the test is nonzero and setIconFont runs. For 0, after a pass with no
		// new invalidateAll, it is skipped.
		if ((dirtyFlags & 0x1L) != 0) {
			TextViewBindingAdapter.setIconFont(this.tvBound, true);
		}
	}

	@NonNull
	public static ItemBillChildBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillChildBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot,
		@Nullable DataBindingComponent bindingComponent) {
		// Inflation and binding creation both happen inside DataBindingUtil, which uses the given
		// component.
		return (ItemBillChildBinding) DataBindingUtil.inflate(inflater, R.layout.item_bill_child, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static ItemBillChildBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillChildBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable DataBindingComponent bindingComponent) {
		// Inflates with a null parent and no attach, then goes through bind so the tag check still
		// applies.
		return bind(inflater.inflate(R.layout.item_bill_child, null, false), bindingComponent);
	}

	@NonNull
	public static ItemBillChildBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillChildBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// A null tag or one from a different layout fails the equals, and the thrown message
		// reports the tag found.
		if (!"layout/item_bill_child_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ItemBillChildBinding(bindingComponent, view);
	}
}
