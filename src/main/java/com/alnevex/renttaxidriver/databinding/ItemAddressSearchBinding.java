/*
 * Binds the item_address_search layout, exposing its root and two text views as fields. Unlike the
 * other bindings here, it applies no adapters: executeBindings only takes and clears mDirtyFlags,
 * so a binding pass changes no view. The inflate and bind factories reach the constructor either
 * through DataBindingUtil.inflate or through bind's layout tag check.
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

public class ItemAddressSearchBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    // The two text views are found by id into slots 1 and 2; slot 0 is the tagged root.
    viewIdMap.put(R.id.txt_address_search_name, 1);
    viewIdMap.put(R.id.txt_address_search_sub, 2);
  }
  @NonNull
  public final LinearLayout lnyRoot;
  @NonNull
  public final TextView txtAddressSearchName;
  @NonNull
  public final TextView txtAddressSearchSub;

  private long mDirtyFlags = -1;

  public ItemAddressSearchBinding(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    super(bindingComponent, root, 0);
    // Three slots, 0 to 2, matching the casts below.
    final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap);
    this.lnyRoot = (LinearLayout) bindings[0];
    // Clears the root's lookup tag once it is resolved.
    this.lnyRoot.setTag(null);
    this.txtAddressSearchName = (TextView) bindings[1];
    this.txtAddressSearchSub = (TextView) bindings[2];
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Marks the binding dirty and asks for a pass, which here only resets the flags.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // True until the first pass clears the flags, then again after each invalidateAll.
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
    // The flags are copied and cleared but not otherwise read, since no view depends on them.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int index, @Nullable Object localFieldObject) {
      // Holds no variables; any index reports true.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int sBindingTarget) {
        // No fields are observed, so this never reports a change.
        return false;
  }


  @NonNull
  public static ItemAddressSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAddressSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (ItemAddressSearchBinding)DataBindingUtil.inflate(inflater, R.layout.item_address_search, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static ItemAddressSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemAddressSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent, unattached, and checks the tag through bind.
    return bind(inflater.inflate(R.layout.item_address_search, null, false), bindingComponent);
  }
  @NonNull
  public static ItemAddressSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static ItemAddressSearchBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Rejects any root not tagged layout/item_address_search_0, including a null tag, with a
    // RuntimeException.
    if (!"layout/item_address_search_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new ItemAddressSearchBinding(bindingComponent, view);
  }
}
