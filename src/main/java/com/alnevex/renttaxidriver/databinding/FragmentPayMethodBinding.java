/*
 * Binds the fragment_pay_method layout to five view fields and, on each binding pass after
 * invalidateAll, applies TextViewBindingAdapter.setIconFont to tvSubtitle. The constructor
 * resolves the views and schedules the first pass. The static inflate overloads reach the
 * constructor through DataBindingUtil.inflate or through bind, which checks the root's layout tag
 * first. The only mutable state is mDirtyFlags, guarded by the instance lock.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class FragmentPayMethodBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // Slots 2 to 4 come from view ids; slots 0 and 1 are the tagged root and tvSubtitle.
    viewIdMap.put(R.id.rly_title, 2);
    viewIdMap.put(R.id.tv_title, 3);
    viewIdMap.put(R.id.lv_pay_methods, 4);
  }
  @NonNull
  public final LinearLayout lnyRoot;
  @NonNull
  public final ListView lvPayMethods;
  @NonNull
  public final RelativeLayout rlyTitle;
  @NonNull
  public final TextView tvSubtitle;
  @NonNull
  public final TextView tvTitle;

  /**
   * All bits are set at first; the constructor's invalidateAll replaces this with 0x1.
   */
  private long mDirtyFlags = -1;

  public FragmentPayMethodBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    super(bindingComponent, root, 0);
    // Five slots, indices 0 to 4, each cast below to the type its view has in the layout.
    final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap);
    this.lnyRoot = (LinearLayout) bindings[0];
    // Clears the lookup tag after the view is resolved; tvSubtitle's tag is cleared the same way.
    this.lnyRoot.setTag(null);
    this.lvPayMethods = (ListView) bindings[4];
    this.rlyTitle = (RelativeLayout) bindings[2];
    this.tvSubtitle = (TextView) bindings[1];
    this.tvSubtitle.setTag(null);
    this.tvTitle = (TextView) bindings[3];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }


  @Override
  protected void executeBindings() {
    long dirtyFlags;
    // Takes and zeroes the flags under the lock, so an invalidate during the pass waits for the
    // next one.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Bit 0x1 is only ever set by invalidateAll, so tvSubtitle is styled once per invalidation.
    if ((dirtyFlags & 0x1L) != 0) {
        TextViewBindingAdapter.setIconFont(this.tvSubtitle, true);
    }
  }

  @Override
  public boolean setVariable(int index, @Nullable Object localFieldObject) {
      // No variables are held; every index reports true.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int sBindingTarget) {
        // Zero fields are observed, so no change is ever reported.
        return false;
  }


  @NonNull
  public static FragmentPayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentPayMethodBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_pay_method, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentPayMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPayMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates unattached with no parent and passes through bind, so the tag check still applies.
    return bind(inflater.inflate(R.layout.fragment_pay_method, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentPayMethodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentPayMethodBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Any tag other than layout/fragment_pay_method_0, null included, throws a RuntimeException
    // naming the tag.
    if (!"layout/fragment_pay_method_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentPayMethodBinding(bindingComponent, view);
  }
}
