/*
 * Exposes the item_week layout as a LinearLayout root plus seven day cells, Sunday through
 * Saturday, each a LinearLayout with a TextView inside. mapBindings fills a fifteen-slot array
 * using the id table in the static block, and the constructor casts each slot to its field. Every
 * inflate and bind entry point reaches that constructor, which ends by invalidating. The dirty
 * flags are shared by invalidateAll, hasPendingBindings and executeBindings under the instance
 * lock. A rebind resets them but writes nothing to the views.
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

public class ItemWeekBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();
    @NonNull
    public final LinearLayout fridayLayout;
    @NonNull
    public final TextView fridayText;
    @NonNull
    public final LinearLayout mondayLayout;
    @NonNull
    public final TextView mondayText;
    @NonNull
    public final LinearLayout saturdayLayout;
    @NonNull
    public final TextView saturdayText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout sundayLayout;
    @NonNull
    public final TextView sundayText;
    @NonNull
    public final LinearLayout thursdayLayout;
    @NonNull
    public final TextView thursdayText;
    @NonNull
    public final LinearLayout tuesdayLayout;
    @NonNull
    public final TextView tuesdayText;
    @NonNull
    public final LinearLayout wednesdayLayout;
    @NonNull
    public final TextView wednesdayText;
    /**
     * Begins with every bit set. The constructor replaces this with 1 via invalidateAll.
     */
    private long dirtyFlags = -1;

    static {
        viewIds.put(R.id.lny_sunday, 1);
        viewIds.put(R.id.tv_sunday, 2);
        viewIds.put(R.id.lny_monday, 3);
        viewIds.put(R.id.tv_monday, 4);
        viewIds.put(R.id.lny_tuesday, 5);
        viewIds.put(R.id.tv_tuesday, 6);
        viewIds.put(R.id.lny_wednesday, 7);
        viewIds.put(R.id.tv_wednesday, 8);
        viewIds.put(R.id.lny_thursday, 9);
        viewIds.put(R.id.tv_thursday, 10);
        viewIds.put(R.id.lny_friday, 11);
        viewIds.put(R.id.tv_friday, 12);
        viewIds.put(R.id.lny_saturday, 13);
        viewIds.put(R.id.tv_saturday, 14);
    }

    public ItemWeekBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Fifteen slots are the root plus fourteen mapped ids. The size has to stay one above the
        // largest index in viewIds, which is 14.
        Object[] bindings = mapBindings(bindingComponent, root, 15, includes, viewIds);
        // Each cast must match the view type the layout puts at that id. A mismatch throws
        // ClassCastException while the binding is being built.
        this.fridayLayout = (LinearLayout) bindings[11];
        this.mondayLayout = (LinearLayout) bindings[3];
        this.saturdayLayout = (LinearLayout) bindings[13];
        this.sundayLayout = (LinearLayout) bindings[1];
        this.thursdayLayout = (LinearLayout) bindings[9];
        this.tuesdayLayout = (LinearLayout) bindings[5];
        this.wednesdayLayout = (LinearLayout) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the root's tag is cleared, since mapBindings recognised it by that tag. setRootTag
        // below then stores this binding on it.
        this.rootLayout.setTag(null);
        this.fridayText = (TextView) bindings[12];
        this.mondayText = (TextView) bindings[4];
        this.saturdayText = (TextView) bindings[14];
        this.sundayText = (TextView) bindings[2];
        this.thursdayText = (TextView) bindings[10];
        this.tuesdayText = (TextView) bindings[6];
        this.wednesdayText = (TextView) bindings[8];
        setRootTag(root);
        // Leaves the binding pending, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 1, the single flag this class uses.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag value, including the initial -1, counts as pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The copy and reset happen in one locked block, so an invalidateAll on another thread
            // is either seen before the reset or survives it.
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Casts the result of DataBindingUtil.inflate for the item_week layout into this type.
        return (ItemWeekBinding) DataBindingUtil.inflate(inflater, R.layout.item_week, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemWeekBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent and reuses bind, so the layout tag is checked on this
        // path too.
        return bind(inflater.inflate(R.layout.item_week, null, false), bindingComponent);
    }

    @NonNull
    public static ItemWeekBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemWeekBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag proves the view came from item_week. Otherwise a RuntimeException reports the
        // tag actually present, which may be null.
        if ("layout/item_week_0".equals(view.getTag())) {
            return new ItemWeekBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports success for any variable id without storing anything.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because zero observable fields were registered in the constructor.
        return false;
    }
}
