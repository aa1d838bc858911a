/*
 * Links the item_bill_notice layout's views to fields and gives tvBound the icon font. The inflate
 * overloads and bind lead to the constructor, which reads six views from mapBindings and then
 * calls invalidateAll to set bit 0. executeBindings, run later by the base class, reads and zeroes
 * the flags under the lock, then styles tvBound when bit 0 was set. There are no variables or
 * observed fields, so only invalidateAll can request another pass.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class ItemBillNoticeBinding extends ViewDataBinding {

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Four id-bearing views use slots 2 to 5. lnyRoot at 0 and tvBound at 1 are placed without an
	 * id entry.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	@NonNull
	public final FrameLayout flyDetail;
	@NonNull
	public final LinearLayout lnyRoot;
	/**
	 * Private, so it is reachable only through this class. executeBindings is its only user here.
	 */
	@NonNull
	private final TextView tvBound;
	@NonNull
	public final TextView tvContent;
	@NonNull
	public final TextView tvDate;
	@NonNull
	public final TextView tvDesc;
	/**
	 * Starts with all bits set. The invalidateAll in the constructor leaves just 0x1.
	 */
	private long mDirtyFlags = -1L;

	public ItemBillNoticeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 0);
		// Six slots, indexes 0 to 5. flyDetail at 4 and tvDesc at 5 are the highest entries, and
		// each cast must match its slot.
		final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
		this.flyDetail = (FrameLayout) bindings[4];
		this.lnyRoot = (LinearLayout) bindings[0];
		// Clears the plain tag that bind checks. If lnyRoot is the view passed to bind, a repeat
		// bind on that view throws.
		this.lnyRoot.setTag(null);
		this.tvBound = (TextView) bindings[1];
		this.tvBound.setTag(null);
		this.tvContent = (TextView) bindings[3];
		this.tvDate = (TextView) bindings[2];
		this.tvDesc = (TextView) bindings[5];
		setRootTag(root);
		// Marks bit 0 so the first executeBindings styles tvBound.
		invalidateAll();
	}

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.tv_date, 2);
		sViewsWithIds.put(R.id.tv_content, 3);
		sViewsWithIds.put(R.id.fly_detail, 4);
		sViewsWithIds.put(R.id.tv_desc, 5);
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 0x1L;
		}
		// The assignment puts bit 0 in place, the only bit executeBindings looks at. requestRebind
		// then schedules that pass through the base class.
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// True until a pass zeroes the flags. After the constructor they are 0x1, so this
			// reports a pending pass.
			if (mDirtyFlags != 0) {
				return true;
			}
			return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		// No variable is declared for this layout, so any id is accepted, ignored and reported as
		// set.
		boolean variableSet = true;
		return variableSet;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// With 0 observed fields registered in the super call, there is nothing to react to.
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Reading and clearing share one lock with invalidateAll, so no request is lost between them.
		synchronized (this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		// A first pass sees 0x1 and applies the font. Later passes reapply it only when
		// invalidateAll has set the bit again.
		if ((dirtyFlags & 0x1L) != 0) {
			TextViewBindingAdapter.setIconFont(this.tvBound, true);
		}
	}

	@NonNull
	public static ItemBillNoticeBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillNoticeBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable ViewGroup root,
		boolean attachToRoot,
		@Nullable DataBindingComponent bindingComponent) {
		// DataBindingUtil handles inflation and construction with the supplied component.
		// attachToRoot true also adds the view to root.
		return (ItemBillNoticeBinding) DataBindingUtil.inflate(inflater, R.layout.item_bill_notice, root, attachToRoot, bindingComponent);
	}

	@NonNull
	public static ItemBillNoticeBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillNoticeBinding inflate(@NonNull LayoutInflater inflater,
		@Nullable DataBindingComponent bindingComponent) {
		// Inflates without a parent or attachment, then routes through bind so the tag is
		// verified.
		return bind(inflater.inflate(R.layout.item_bill_notice, null, false), bindingComponent);
	}

	@NonNull
	public static ItemBillNoticeBinding bind(@NonNull View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@NonNull
	public static ItemBillNoticeBinding bind(@NonNull View view,
		@Nullable DataBindingComponent bindingComponent) {
		// Tags that are null or from a different layout fail, and the exception text shows the tag
		// found.
		if (!"layout/item_bill_notice_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new ItemBillNoticeBinding(bindingComponent, view);
	}
}
