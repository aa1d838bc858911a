/*
 * Binds the views of the fragment_myself layout. The constructor resolves 37 views into public
 * final fields and marks the binding dirty, and a later executeBindings pass applies
 * TextViewBindingAdapter.setIconFont to the seven tvLabel views. Every static inflate and bind
 * factory ends in the constructor, either through DataBindingUtil.inflate or through bind, which
 * first checks the root view's layout tag. The only mutable state is mDirtyFlags, read and written
 * under the instance lock, and because nothing else feeds the binding, the label styling runs once
 * per invalidateAll.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.nutil.control.image.ImageLoadingView;
import com.alnevex.renttaxidriver.R;
import com.alnevex.renttaxidriver.binding.TextViewBindingAdapter;

public class FragmentMyselfBinding extends ViewDataBinding {
  /**
   * Null because this layout pulls in no included layouts, so mapBindings resolves every view
   * itself.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Maps the ids of untagged views to their slot in the constructor's bindings array, slots 8 to
   * 36; slots 0 to 7 are the tagged root and labels, which are found by tag instead.
   */
  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  static {
    viewIdMap.put(R.id.rly_head, 8);
    viewIdMap.put(R.id.iv_head_bg, 9);
    viewIdMap.put(R.id.lny_user_head, 10);
    viewIdMap.put(R.id.iv_user_headshot, 11);
    viewIdMap.put(R.id.tv_user_name, 12);
    viewIdMap.put(R.id.rly_car_number, 13);
    viewIdMap.put(R.id.tv_user_car_number, 14);
    viewIdMap.put(R.id.rly_integral, 15);
    viewIdMap.put(R.id.iv_integral, 16);
    viewIdMap.put(R.id.tv_integral_name, 17);
    viewIdMap.put(R.id.tv_integral_value, 18);
    viewIdMap.put(R.id.rly_mobile, 19);
    viewIdMap.put(R.id.iv_mobile, 20);
    viewIdMap.put(R.id.tv_mobile_name, 21);
    viewIdMap.put(R.id.rly_bank_card, 22);
    viewIdMap.put(R.id.iv_bank_card, 23);
    viewIdMap.put(R.id.tv_bank_card_name, 24);
    viewIdMap.put(R.id.rly_contract_manage, 25);
    viewIdMap.put(R.id.iv_contract_manage, 26);
    viewIdMap.put(R.id.tv_contract_manage_name, 27);
    viewIdMap.put(R.id.rly_comment, 28);
    viewIdMap.put(R.id.iv_comment, 29);
    viewIdMap.put(R.id.tv_comment_name, 30);
    viewIdMap.put(R.id.rly_about, 31);
    viewIdMap.put(R.id.iv_about, 32);
    viewIdMap.put(R.id.tv_about_name, 33);
    viewIdMap.put(R.id.rly_share, 34);
    viewIdMap.put(R.id.iv_share, 35);
    viewIdMap.put(R.id.tv_share_name, 36);
  }
  @NonNull
  public final ImageView ivAbout;
  @NonNull
  public final ImageView ivBankCard;
  @NonNull
  public final ImageView ivComment;
  @NonNull
  public final ImageView ivContractManage;
  @NonNull
  public final ImageView ivHeadBg;
  @NonNull
  public final ImageView ivIntegral;
  @NonNull
  public final ImageView ivMobile;
  @NonNull
  public final ImageView ivShare;
  @NonNull
  public final ImageLoadingView ivUserHeadshot;
  @NonNull
  public final LinearLayout lnyRoot;
  @NonNull
  public final LinearLayout lnyUserHead;
  @NonNull
  public final RelativeLayout rlyAbout;
  @NonNull
  public final RelativeLayout rlyBankCard;
  @NonNull
  public final RelativeLayout rlyCarNumber;
  @NonNull
  public final RelativeLayout rlyComment;
  @NonNull
  public final RelativeLayout rlyContractManage;
  @NonNull
  public final RelativeLayout rlyHead;
  @NonNull
  public final RelativeLayout rlyIntegral;
  @NonNull
  public final RelativeLayout rlyMobile;
  @NonNull
  public final RelativeLayout rlyShare;
  @NonNull
  public final TextView tvAboutName;
  @NonNull
  public final TextView tvBankCardName;
  @NonNull
  public final TextView tvCommentName;
  @NonNull
  public final TextView tvContractManageName;
  @NonNull
  public final TextView tvLabel6;
  @NonNull
  public final TextView tvLabel3;
  @NonNull
  public final TextView tvLabel5;
  @NonNull
  public final TextView tvLabel4;
  @NonNull
  public final TextView tvLabel1;
  @NonNull
  public final TextView tvLabel2;
  @NonNull
  public final TextView tvLabel7;
  @NonNull
  public final TextView tvIntegralName;
  @NonNull
  public final TextView tvIntegralValue;
  @NonNull
  public final TextView tvMobileName;
  @NonNull
  public final TextView tvShareName;
  @NonNull
  public final TextView tvUserCarNumber;
  @NonNull
  public final TextView tvUserName;

  /**
   * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1 before any
   * binding pass reads it.
   */
  private long mDirtyFlags = -1;

  public FragmentMyselfBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    // Returns one slot per index 0 to 36, so each cast below must match the view type at that
    // index; for example R.id.iv_about is mapped to 32 above, so bindings[32] becomes ivAbout.
    final Object[] bindings = mapBindings(bindingComponent, root, 37, includedLayouts, viewIdMap);
    this.ivAbout = (ImageView) bindings[32];
    this.ivBankCard = (ImageView) bindings[23];
    this.ivComment = (ImageView) bindings[29];
    this.ivContractManage = (ImageView) bindings[26];
    this.ivHeadBg = (ImageView) bindings[9];
    this.ivIntegral = (ImageView) bindings[16];
    this.ivMobile = (ImageView) bindings[20];
    this.ivShare = (ImageView) bindings[35];
    this.ivUserHeadshot = (ImageLoadingView) bindings[11];
    this.lnyRoot = (LinearLayout) bindings[0];
    // Clears the binding tag once the view is resolved, so the lookup tag does not stay on the
    // view; each tagged label below does the same.
    this.lnyRoot.setTag(null);
    this.lnyUserHead = (LinearLayout) bindings[10];
    this.rlyAbout = (RelativeLayout) bindings[31];
    this.rlyBankCard = (RelativeLayout) bindings[22];
    this.rlyCarNumber = (RelativeLayout) bindings[13];
    this.rlyComment = (RelativeLayout) bindings[28];
    this.rlyContractManage = (RelativeLayout) bindings[25];
    this.rlyHead = (RelativeLayout) bindings[8];
    this.rlyIntegral = (RelativeLayout) bindings[15];
    this.rlyMobile = (RelativeLayout) bindings[19];
    this.rlyShare = (RelativeLayout) bindings[34];
    this.tvAboutName = (TextView) bindings[33];
    this.tvBankCardName = (TextView) bindings[24];
    this.tvCommentName = (TextView) bindings[30];
    this.tvContractManageName = (TextView) bindings[27];
    this.tvLabel6 = (TextView) bindings[6];
    this.tvLabel6.setTag(null);
    this.tvLabel3 = (TextView) bindings[3];
    this.tvLabel3.setTag(null);
    this.tvLabel5 = (TextView) bindings[5];
    this.tvLabel5.setTag(null);
    this.tvLabel4 = (TextView) bindings[4];
    this.tvLabel4.setTag(null);
    this.tvLabel1 = (TextView) bindings[1];
    this.tvLabel1.setTag(null);
    this.tvLabel2 = (TextView) bindings[2];
    this.tvLabel2.setTag(null);
    this.tvLabel7 = (TextView) bindings[7];
    this.tvLabel7.setTag(null);
    this.tvIntegralName = (TextView) bindings[17];
    this.tvIntegralValue = (TextView) bindings[18];
    this.tvMobileName = (TextView) bindings[21];
    this.tvShareName = (TextView) bindings[36];
    this.tvUserCarNumber = (TextView) bindings[14];
    this.tvUserName = (TextView) bindings[12];
    // Links the root view back to this binding so DataBindingUtil can find the binding from the
    // view.
    setRootTag(root);
    // Schedules the first pass, which applies the icon font to the labels.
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
    // Copies and zeroes the flags in one locked step, so an invalidateAll arriving during the pass
    // is kept for the next pass rather than lost.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // The only bit ever set here comes from invalidateAll; when it is set, all seven labels get
    // setIconFont with true, in this order.
    if ((dirtyFlags & 0x1L) != 0) {
        TextViewBindingAdapter.setIconFont(this.tvLabel6, true);
        TextViewBindingAdapter.setIconFont(this.tvLabel3, true);
        TextViewBindingAdapter.setIconFont(this.tvLabel5, true);
        TextViewBindingAdapter.setIconFont(this.tvLabel4, true);
        TextViewBindingAdapter.setIconFont(this.tvLabel1, true);
        TextViewBindingAdapter.setIconFont(this.tvLabel2, true);
        TextViewBindingAdapter.setIconFont(this.tvLabel7, true);
    }
  }

  /**
   * Stores nothing: the binding keeps no variable fields, and true is returned for any index.
   */
  @Override
  public boolean setVariable(int index, @Nullable Object localFieldObject) {
      return true;
  }

  /**
   * Never marks anything dirty, because the constructor registers zero observed fields, so no
   * field change can reach this binding.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int sBindingTarget) {
        return false;
  }


  /**
   * Uses the default component; like the overload below, it hands the layout id to
   * DataBindingUtil.inflate, which attaches the result to root when attachToRoot is true.
   */
  @NonNull
  public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentMyselfBinding)DataBindingUtil.inflate(inflater, R.layout.fragment_myself, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentMyselfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, then goes through bind so the layout tag is
    // checked before the constructor runs.
    return bind(inflater.inflate(R.layout.fragment_myself, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentMyselfBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentMyselfBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Accepts only a root whose tag is exactly layout/fragment_myself_0; any other tag, including
    // null, throws a RuntimeException that shows the tag found.
    if (!"layout/fragment_myself_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentMyselfBinding(bindingComponent, view);
  }
}
