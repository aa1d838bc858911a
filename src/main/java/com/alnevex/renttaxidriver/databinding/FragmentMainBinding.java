/*
 * Binds the fragment_main layout to about thirty typed view fields plus two included child
 * bindings, a title bar and a loading tip, with no data variables of its own. The static tables
 * fix which array slot from mapBindings each view lands in, and the constructor reads each slot
 * back with a cast. The binding observes both children as local fields 0 and 1. It keeps one dirty
 * bit for each child plus a full-invalidate bit, and passes invalidation, pending checks, the
 * lifecycle owner and binding runs on to both. Instances come from the inflate and bind factories,
 * which verify the root view's tag first.
 */
package com.alnevex.renttaxidriver.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;

public class FragmentMainBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray idToIndex;

    static {
        // Thirty slots: 0 is the root, 1 the collapsing toolbar, 2 and 3 the two includes, and 4
        // through 29 the views found by id.
        includedLayouts = new ViewDataBinding.IncludedLayouts(30);
        // The loading tip is included directly under the root (slot 0) and goes into slot 3.
        includedLayouts.setIncludes(0, new String[]{"view_tip_loading"}, new int[]{3}, new int[]{R.layout.view_tip_loading});
        // The title bar is included inside the view at slot 1, the collapsing toolbar, and goes
        // into slot 2.
        includedLayouts.setIncludes(1, new String[]{"layout_title_bar"}, new int[]{2}, new int[]{R.layout.layout_title_bar});
        idToIndex = new SparseIntArray();
        // Each id maps to one slot that the constructor casts back. Changing a number here without
        // changing the matching cast gives a field the wrong view or throws ClassCastException.
        idToIndex.put(R.id.app_bar_title, 4);
        idToIndex.put(R.id.iv_main_bg, 5);
        idToIndex.put(R.id.tv_car, 6);
        idToIndex.put(R.id.swipe_refresh, 7);
        idToIndex.put(R.id.lny_ing, 8);
        idToIndex.put(R.id.tv_dz_time, 9);
        idToIndex.put(R.id.lny_new_income, 10);
        idToIndex.put(R.id.tv_new_income_time, 11);
        idToIndex.put(R.id.tv_new_income_money, 12);
        idToIndex.put(R.id.tv_new_income_pay_method, 13);
        idToIndex.put(R.id.lny_duty_income, 14);
        idToIndex.put(R.id.tv_new_duty_time, 15);
        idToIndex.put(R.id.tv_new_duty_money, 16);
        idToIndex.put(R.id.lny_received_income, 17);
        idToIndex.put(R.id.tv_new_received_time, 18);
        idToIndex.put(R.id.tv_new_received_money, 19);
        idToIndex.put(R.id.lny_function_bar, 20);
        idToIndex.put(R.id.lny_cleaning_up, 21);
        idToIndex.put(R.id.iv_cleaning_up, 22);
        idToIndex.put(R.id.lny_income, 23);
        idToIndex.put(R.id.iv_income, 24);
        idToIndex.put(R.id.textView, 25);
        idToIndex.put(R.id.lny_bill, 26);
        idToIndex.put(R.id.iv_bill, 27);
        idToIndex.put(R.id.lny_call, 28);
        idToIndex.put(R.id.iv_call, 29);
    }

    /**
     * -1L sets every bit, so the binding counts as pending until the first executeBindings clears
     * it.
     */
    private long dirtyFlags = -1L;
    
    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final ImageView billIcon;

    @NonNull
    public final ImageView callIcon;

    @NonNull
    public final ImageView cleaningUpIcon;

    @NonNull
    public final ImageView incomeIcon;

    @NonNull
    public final ImageView mainBackground;

    @NonNull
    public final LinearLayout billLayout;

    @NonNull
    public final LinearLayout callLayout;

    @NonNull
    public final LinearLayout cleaningUpLayout;

    @NonNull
    public final LinearLayout dutyIncomeLayout;

    @NonNull
    public final LinearLayout functionBarLayout;

    @NonNull
    public final LinearLayout incomeLayout;

    @NonNull
    public final LinearLayout ingLayout;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout newIncomeLayout;

    @NonNull
    public final LinearLayout receivedIncomeLayout;

    /**
     * Only the constructor uses this field, to clear the toolbar's tag.
     */
    @NonNull
    private final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final TextView contentText;

    @Nullable
    public final LayoutTitleBarBinding titleBar;
    @NonNull
    public final TextView carText;

    @NonNull
    public final TextView dzTimeText;

    @NonNull
    public final TextView newDutyMoneyText;

    @NonNull
    public final TextView newDutyTimeText;

    @NonNull
    public final TextView newIncomeMoneyText;

    @NonNull
    public final TextView newIncomePayMethodText;

    @NonNull
    public final TextView newIncomeTimeText;

    @NonNull
    public final TextView newReceivedMoneyText;

    @NonNull
    public final TextView newReceivedTimeText;

    @Nullable
    public final ViewTipLoadingBinding tipLoading;
    public FragmentMainBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: 0 is the loading tip and 1 is the title bar, matching the
        // cases in onFieldChange and the bits 0x1 and 0x2.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 30, includedLayouts, idToIndex);
        // Slot numbers follow the table above; for example R.id.app_bar_title was put at 4, so
        // slot 4 is cast to AppBarLayout.
        this.appBarLayout = (AppBarLayout) bindings[4];
        this.billIcon = (ImageView) bindings[27];
        this.callIcon = (ImageView) bindings[29];
        this.cleaningUpIcon = (ImageView) bindings[22];
        this.incomeIcon = (ImageView) bindings[24];
        this.mainBackground = (ImageView) bindings[5];
        this.billLayout = (LinearLayout) bindings[26];
        this.callLayout = (LinearLayout) bindings[28];
        this.cleaningUpLayout = (LinearLayout) bindings[21];
        this.dutyIncomeLayout = (LinearLayout) bindings[14];
        this.functionBarLayout = (LinearLayout) bindings[20];
        this.incomeLayout = (LinearLayout) bindings[23];
        this.ingLayout = (LinearLayout) bindings[8];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root carries the tag that bind() and mapBindings matched, and it is cleared once the
        // view has been found.
        this.rootLayout.setTag(null);
        this.newIncomeLayout = (LinearLayout) bindings[10];
        this.receivedIncomeLayout = (LinearLayout) bindings[17];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[1];
        // The collapsing toolbar is tagged because it holds the title-bar include, and its tag is
        // cleared the same way.
        this.collapsingToolbar.setTag(null);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[7];
        this.contentText = (TextView) bindings[25];
        this.titleBar = (LayoutTitleBarBinding) bindings[2];
        // Each included binding is linked to this one as its container, the title bar here and the
        // loading tip below.
        setContainedBinding(this.titleBar);
        this.carText = (TextView) bindings[6];
        this.dzTimeText = (TextView) bindings[9];
        this.newDutyMoneyText = (TextView) bindings[16];
        this.newDutyTimeText = (TextView) bindings[15];
        this.newIncomeMoneyText = (TextView) bindings[12];
        this.newIncomePayMethodText = (TextView) bindings[13];
        this.newIncomeTimeText = (TextView) bindings[11];
        this.newReceivedMoneyText = (TextView) bindings[19];
        this.newReceivedTimeText = (TextView) bindings[18];
        this.tipLoading = (ViewTipLoadingBinding) bindings[3];
        setContainedBinding(this.tipLoading);
        setRootTag(root);
        // Construction ends with a full invalidation, which schedules the first binding pass.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 4 is the bit above the tip's 0x1 and the title bar's 0x2. The assignment
                // replaces any child bits because a full pass covers them.
                dirtyFlags = 4;
        }
        titleBar.invalidateAll();
        // Both children are invalidated as well, so their own views are refreshed.
        tipLoading.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own bits under the lock, then each child in turn; any one pending gives
            // true, and only when all three are clear does it return false.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (titleBar.hasPendingBindings()) {
            return true;
        }
        if (tipLoading.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        titleBar.setLifecycleOwner(lifecycleOwner);
        // Both children observe the same lifecycle owner as this binding.
        tipLoading.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Case 0 is the loading tip and case 1 the title bar; an unknown id returns false.
                return onChangeTipLoading((ViewTipLoadingBinding) object, fieldId);
            case 1 :
                return onChangeTitleBar((LayoutTitleBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTipLoading(ViewTipLoadingBinding TipLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // A tip change sets 0x1; with the title bar already flagged, 0x2 | 0x1 = 3, so
                    // both changes stay recorded.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleBar(LayoutTitleBarBinding TitleBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // The title bar uses 0x2, so the two children never overwrite each other's
                    // bit.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear happen under one lock, so a bit raised during the run survives
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only the children's bindings run, first the title bar and then the loading tip; no view
        // of this layout is updated directly.
        executeBindingsOn(titleBar);
        executeBindingsOn(tipLoading);
    }
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil chooses the binding from the layout id, and the cast assumes it yields
        // this class.
        return (FragmentMainBinding)android.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_main, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and binds the result directly, so the returned root is detached.
        return bind(inflater.inflate(R.layout.fragment_main, null, false), bindingComponent);
    }
    @NonNull
    public static FragmentMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMainBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag fails equals and throws with the tag in the message, before any
        // cast into the fields.
        if (!"layout/fragment_main_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMainBinding(bindingComponent, view);
    }

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
	    // No variables exist for this layout, so nothing is stored and true is returned for any id
	    // and value.
	    boolean variableSet = true;
	        return variableSet;
	}

}
