/*
 * Binds the item_message layout to typed view fields: a ConstraintLayout root, a FrameLayout, an
 * ImageView and four TextViews. The static inflate and bind methods create an instance, and the
 * constructor fills each final field from the mapBindings array and requests one binding pass.
 * That pass only clears the dirty flag, so all content is set by callers through the fields.
 * Several field names differ from their view ids, so each field is tied to its id by slot number.
 */
package com.alnevex.renttaxidriver.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class ItemMessageBinding extends ViewDataBinding {

    /**
     * No included layouts are used, so mapBindings resolves plain views only.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 6 are looked up by id, and slot 0 is the root ConstraintLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The view with id iv_message_notice takes slot 1, which the constructor casts to
        // FrameLayout and stores as flNotice.
        sViewsWithIds.put(R.id.iv_message_notice, 1);
        sViewsWithIds.put(R.id.iv_message_cat, 2);
        // tv_message_notice_unread, title, content and date take slots 3 to 6. They are stored as
        // tvNoticeUnread, tvNoticeTitle, tvNoticeContent and tvNoticeDate.
        sViewsWithIds.put(R.id.tv_message_notice_unread, 3);
        sViewsWithIds.put(R.id.tv_message_notice_title, 4);
        sViewsWithIds.put(R.id.tv_message_notice_content, 5);
        sViewsWithIds.put(R.id.tv_message_notice_date, 6);
    }

    // views
    @NonNull
    public final FrameLayout flNotice;
    @NonNull
    public final ImageView ivMessageCat;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final TextView tvNoticeContent;
    @NonNull
    public final TextView tvNoticeDate;
    @NonNull
    public final TextView tvNoticeTitle;
    @NonNull
    public final TextView tvNoticeUnread;

    /**
     * Starts with every bit set. invalidateAll sets it to 0x1, and executeBindings zeroes it.
     * Guarded by this object's lock.
     */
    private long mDirtyFlags = -1L;

    /**
     * The size 7 covers slots 0 to 6. If a view's type differs from its cast, for example if slot
     * 1 is not a FrameLayout, ClassCastException is thrown here.
     */
    public ItemMessageBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.flNotice = (FrameLayout) bindings[1];
        this.ivMessageCat = (ImageView) bindings[2];
        this.clRoot = (ConstraintLayout) bindings[0];
        // Clears the root's binding tag after it has been resolved.
        this.clRoot.setTag(null);
        this.tvNoticeContent = (TextView) bindings[5];
        this.tvNoticeDate = (TextView) bindings[6];
        this.tvNoticeTitle = (TextView) bindings[4];
        this.tvNoticeUnread = (TextView) bindings[3];
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this write ordered against the read-and-clear in executeBindings.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout has no variables: any id and value is ignored and true is returned.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Nothing is observed, so no field change schedules a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags atomically. No view is updated afterward.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates item_message under root, attaching only if attachToRoot is true. The cast
        // relies on that layout mapping to this class.
        return (ItemMessageBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.item_message, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then checks the tag through
        // bind.
        return bind(inflater.inflate(R.layout.item_message, null, false), bindingComponent);
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemMessageBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view tagged layout/item_message_0 is accepted. Any other tag, including null,
        // throws RuntimeException naming it.
        if (!"layout/item_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMessageBinding(bindingComponent, view);
    }
}
