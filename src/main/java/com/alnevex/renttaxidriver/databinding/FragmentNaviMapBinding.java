/*
 * Binds the fragment_navi_map layout, which includes a title bar layout whose own binding is held
 * in layoutTitleBar and driven alongside this one. The constructor resolves 12 views, registers
 * the title bar binding as a contained child and calls invalidateAll, which marks both this
 * binding and the child dirty. On each pass, executeBindings applies
 * TextViewBindingAdapter.setIconFont to txtAddress when a full rebind was requested, then always
 * runs the child's bindings. hasPendingBindings and setLifecycleOwner likewise forward to the
 * child.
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

import com.amap.api.maps.MapView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class FragmentNaviMapBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(12);
  @Nullable
  private static final SparseIntArray viewIdMap;
  static {
    // Declares that the view in slot 0 includes layout_title_bar, whose binding goes into slot 2
    // of the bindings array; the 12 matches the slot count passed to mapBindings.
    includedLayouts.setIncludes(0,
        new String[] {"layout_title_bar"},
        new int[] {2},
        new int[] {R.layout.layout_title_bar});
    // Slots 3 to 11 are found by view id; slots 0 and 1 are the tagged root and txtAddress.
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.map, 3);
    viewIdMap.put(R.id.layout_navigation_address, 4);
    viewIdMap.put(R.id.iv_ic_start, 5);
    viewIdMap.put(R.id.iv_ic_end, 6);
    viewIdMap.put(R.id.iv_ic_sep, 7);
    viewIdMap.put(R.id.layout_navigation_start, 8);
    viewIdMap.put(R.id.txt_navigation_start, 9);
    viewIdMap.put(R.id.layout_navigation_end, 10);
    viewIdMap.put(R.id.txt_navigation_end, 11);
  }
  @NonNull
  public final ImageView ivIcEnd;
  @NonNull
  public final View ivIcSep;
  @NonNull
  public final ImageView ivIcStart;
  @NonNull
  public final LinearLayout layoutNavigationAddress;
  @NonNull
  public final RelativeLayout layoutNavigationEnd;
  @NonNull
  public final RelativeLayout layoutNavigationStart;
  @NonNull
  public final MapView mapView;
  @NonNull
  private final RelativeLayout rootLayout;
  @Nullable
  public final LayoutTitleBarBinding layoutTitleBar;
  @NonNull
  public final TextView txtAddress;
  @NonNull
  public final TextView txtNavigationEnd;
  @NonNull
  public final TextView txtNavigationStart;

  // bit 0x1: title bar changed, bit 0x2: full rebind requested
  private long mDirtyFlags = -1;

  public FragmentNaviMapBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Reserves one observed local field; onFieldChange handles its id 0 as the title bar.
    super(bindingComponent, root, 1);
    final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap);
    this.ivIcEnd = (ImageView) bindings[6];
    this.ivIcSep = (View) bindings[7];
    this.ivIcStart = (ImageView) bindings[5];
    this.layoutNavigationAddress = (LinearLayout) bindings[4];
    this.layoutNavigationEnd = (RelativeLayout) bindings[10];
    this.layoutNavigationStart = (RelativeLayout) bindings[8];
    this.mapView = (MapView) bindings[3];
    this.rootLayout = (RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.layoutTitleBar = (LayoutTitleBarBinding) bindings[2];
    // Registers the included binding as a child of this one, so its rebinds are run from this
    // binding's passes.
    setContainedBinding(layoutTitleBar);
    this.txtAddress = (TextView) bindings[1];
    this.txtAddress.setTag(null);
    this.txtNavigationEnd = (TextView) bindings[11];
    this.txtNavigationStart = (TextView) bindings[9];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Sets only bit 0x2, the one executeBindings tests to style txtAddress, then invalidates
        // the title bar binding too, so both refresh on the next pass.
        mDirtyFlags = 0x2L;
    }
    layoutTitleBar.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in the title bar counts as pending here, since this binding's pass is what runs
    // it.
    if (layoutTitleBar.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // Passes the owner down so the title bar binding observes with the same lifecycle.
    layoutTitleBar.setLifecycleOwner(owner);
  }


  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int sBindingTarget) {
        switch (localFieldId) {
          case 0 :
            return onChangeTitleBar((LayoutTitleBarBinding) object, sBindingTarget);
        }
        return false;
  }
  private boolean onChangeTitleBar(LayoutTitleBarBinding LayoutTitleBar, int localFieldId) {
      // The parameter named localFieldId receives the sBindingTarget value from onFieldChange;
      // only target 0 sets bit 0x1 and reports the change as handled.
      if (localFieldId != 0) {
        return false;
      }
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Bit 0x1 from onChangeTitleBar triggers nothing here; only a full invalidate styles
    // txtAddress.
    if ((dirtyFlags & 0x2L) != 0) {
        TextViewBindingAdapter.setIconFont(this.txtAddress, true);
    }
    // Runs on every pass regardless of this binding's flags, so title bar changes are applied
    // here.
    executeBindingsOn(layoutTitleBar);
  }
  @NonNull
  public static FragmentNaviMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentNaviMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentNaviMapBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_navi_map, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentNaviMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentNaviMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return bind(inflater.inflate(R.layout.fragment_navi_map, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentNaviMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentNaviMapBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Only a root tagged layout/fragment_navi_map_0 is accepted; any other tag throws before
    // construction.
    if (!"layout/fragment_navi_map_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentNaviMapBinding(bindingComponent, view);
  }

  @Override
  public boolean setVariable(int index, @Nullable Object localFieldObject) {
      return true;
  }

}
