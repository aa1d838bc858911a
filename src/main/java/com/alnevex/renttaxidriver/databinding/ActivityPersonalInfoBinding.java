/*
 * Binds the personal-info screen's layout to typed view fields and runs its one-way binding pass.
 * The constructor resolves the inflated view tree into a slot array, using the static include
 * table and id-to-slot map, and assigns each slot to a public field. A dirty-flag word, read and
 * written under the instance lock, holds an invalidate-all bit and a title-bar-changed bit.
 * executeBindings takes a snapshot of that word, clears it, applies the icon font to the title
 * text when the invalidate bit is set, and then runs the included title bar's own pending
 * bindings.
 */
package com.alnevex.renttaxidriver.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class ActivityPersonalInfoBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray indexedViewIds = new SparseIntArray();
    @NonNull
    public final ImageView ivHead;
    /**
     * Bit value 1 marks a title-bar change and bit value 2 an invalidate-all request; starting at
     * -1 sets every bit until the constructor's invalidateAll call narrows it to 2.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout rlyCar;
    @NonNull
    public final RelativeLayout rlyCompany;
    @NonNull
    public final RelativeLayout rlyHead;
    @NonNull
    public final RelativeLayout rlyId;
    @NonNull
    public final RelativeLayout rlyName;
    @NonNull
    public final RelativeLayout rlyPhone;
    @NonNull
    public final RelativeLayout rlyQualification;
    @NonNull
    public final RelativeLayout rlySex;
    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @NonNull
    public final TextView tvCarKey;
    @NonNull
    public final TextView tvCarValue;
    @NonNull
    public final TextView tvCompanyKey;
    @NonNull
    public final TextView tvCompanyValue;
    @NonNull
    public final TextView tvHead;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvIdKey;
    @NonNull
    public final TextView tvIdValue;
    @NonNull
    public final TextView tvLogout;
    @NonNull
    public final TextView tvNameKey;
    @NonNull
    public final TextView tvNameValue;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvPhoneNumber;
    @NonNull
    public final TextView tvQualificationKey;
    @NonNull
    public final TextView tvQualificationValue;
    @NonNull
    public final TextView tvSexKey;
    @NonNull
    public final TextView tvSexValue;

    public ActivityPersonalInfoBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        // Resolves the tree into 28 slots: slot 2 holds the included title bar's binding through
        // includedLayouts, and slots 3 to 27 come from the id map in the static block. Slots 0 and
        // 1, the root and the title text, are absent from that map and are the two views whose
        // tags are cleared below. Each cast must match the view type found at its slot, or
        // construction fails with a ClassCastException.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 28, includedLayouts, indexedViewIds);
        this.ivHead = (ImageView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag that the slot lookup matched, now that the root has been resolved.
        this.rootLayout.setTag(null);
        this.rlyCar = (RelativeLayout) bindings[18];
        this.rlyCompany = (RelativeLayout) bindings[24];
        this.rlyHead = (RelativeLayout) bindings[3];
        this.rlyId = (RelativeLayout) bindings[15];
        this.rlyName = (RelativeLayout) bindings[9];
        this.rlyPhone = (RelativeLayout) bindings[6];
        this.rlyQualification = (RelativeLayout) bindings[21];
        this.rlySex = (RelativeLayout) bindings[12];
        this.titleBar = (LayoutTitleBarBinding) bindings[2];
        // Registers the title bar as a child, so a rebind it requests is routed to this binding;
        // invalidateAll, hasPendingBindings and setLifecycleOwner below all dereference this
        // field.
        this.setContainedBinding(this.titleBar);
        this.tvCarKey = (TextView) bindings[19];
        this.tvCarValue = (TextView) bindings[20];
        this.tvCompanyKey = (TextView) bindings[25];
        this.tvCompanyValue = (TextView) bindings[26];
        this.tvHead = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[1];
        this.tvTitle.setTag(null);
        this.tvIdKey = (TextView) bindings[16];
        this.tvIdValue = (TextView) bindings[17];
        this.tvLogout = (TextView) bindings[27];
        this.tvNameKey = (TextView) bindings[10];
        this.tvNameValue = (TextView) bindings[11];
        this.tvPhone = (TextView) bindings[7];
        this.tvPhoneNumber = (TextView) bindings[8];
        this.tvQualificationKey = (TextView) bindings[22];
        this.tvQualificationValue = (TextView) bindings[23];
        this.tvSexKey = (TextView) bindings[13];
        this.tvSexValue = (TextView) bindings[14];
        // Attaches this binding to the root view so it can later be looked up from that view.
        this.setRootTag(root);
        // Seeds the flags so the first pass applies the title font and binds the title bar.
        this.invalidateAll();
    }

    /**
     * Overwrites the flags with only the invalidate bit (2), dropping any pending title-bar bit,
     * invalidates the included bar as well, then schedules a pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.titleBar.invalidateAll();
        this.requestRebind();
    }

    /**
     * Reports pending work when this binding's flags are non-zero or the title bar has pending
     * work; the own check runs inside the lock and the child check runs after the lock is
     * released.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.titleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Forwards the owner to the included bar so both bindings observe with the same lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.titleBar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field id 0 is the title bar, the single observed field declared by the count of 1
     * passed to super; any other id reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onTitleBarChanged((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 sets bit 1 and returns true so that a rebind follows; other ids leave the
     * flags untouched. Bit 1 alone never touches the title text, because executeBindings tests bit
     * 2 only.
     */
    private boolean onTitleBarChanged(LayoutTitleBarBinding viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Copies and clears the flags inside the lock, so a change that arrives during the pass marks
     * a new pass instead of being lost. For example, after construction the flags are 2: 2 & 2 is
     * non-zero, so the icon font is applied and the flags become 0. A later title-bar change sets
     * them to 1, and the next pass skips the font and only runs the bar's bindings, which are
     * executed on every pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 2) != 0) {
            TextViewBindingAdapter.setIconFont(this.tvTitle, true);
        }
        executeBindingsOn(this.titleBar);
    }

    /**
     * Uses the default component. With attachToRoot set, the view is added to root; otherwise root
     * only supplies layout parameters.
     */
    @NonNull
    public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (ActivityPersonalInfoBinding) DataBindingUtil.inflate(inflater, R.layout.activity_personal_info, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and then goes through bind, so the root tag is checked before
     * construction.
     */
    @NonNull
    public static ActivityPersonalInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.activity_personal_info, null, false), bindingComponent);
    }

    @NonNull
    public static ActivityPersonalInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout root must carry the tag layout/activity_personal_info_0. A view with any other
     * tag, or with a null tag, throws a RuntimeException whose message shows the tag that was
     * found.
     */
    @NonNull
    public static ActivityPersonalInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_personal_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityPersonalInfoBinding(bindingComponent, view);
    }

    /**
     * Returns true for any id without storing the value.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    static {
        // The include table is sized to the 28 slots, and the title bar include found under slot 0
        // lands in slot 2. The id map supplies slots 3 to 27 and must stay aligned with the
        // constructor's casts: for example, iv_head maps to 5, which the constructor casts to
        // ImageView for ivHead.
        includedLayouts = new IncludedLayouts(28);
        includedLayouts.setIncludes(0, new String[]{"layout_title_bar"}, new int[]{2}, new int[]{R.layout.layout_title_bar});
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.rly_head, 3);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_head, 4);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.iv_head, 5);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.rly_phone, 6);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_phone, 7);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_phone_number, 8);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.rly_name, 9);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_name_key, 10);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_name_value, 11);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.rly_sex, 12);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_sex_key, 13);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_sex_value, 14);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.rly_id, 15);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_id_key, 16);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_id_value, 17);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.rly_car, 18);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_car_key, 19);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_car_value, 20);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.rly_qualification, 21);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_qualification_key, 22);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_qualification_value, 23);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.rly_company, 24);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_company_key, 25);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_company_value, 26);
        ActivityPersonalInfoBinding.indexedViewIds.put(R.id.tv_logout, 27);
    }
}
