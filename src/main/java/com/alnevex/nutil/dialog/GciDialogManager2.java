/*
 * Builds and shows app dialogs and in-layout loading overlays for the activity classes it is
 * handed. The dialog helpers each follow the same sequence: build an AlertDialog, apply one
 * cancelable flag, register it through activity.addDialog, then show and return it.
 * showLoadingOverlay defers its work to the activity's runOnHandler callback and inflates a
 * spinning-image layout into a given container or the activity content. The overlay helpers reduce
 * to addOverlayView, which marks the overlay it adds with tag 1001; removeOverlay finds and
 * removes a child by that same tag.
 */
package com.alnevex.nutil.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.IntDef;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.nutil.ViewUtil;
import com.alnevex.nutil.base.AppBaseActivity;
import com.alnevex.nutil.base.BaseActivity;
import com.alnevex.nutil.base.BindHandlerCallBack;
import com.alnevex.nutil.control.progress.Material.MaterialProgressBar;
import com.alnevex.nutil.control.progress.SpinView;
import com.alnevex.until.R;
import com.alnevex.until.databinding.ViewLoadingProgressBinding;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 自定义弹窗管理器
 *
 */
public class GciDialogManager2 {

    private static GciDialogManager2 instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static GciDialogManager2 getInstance() {
        if (null == instance) {
            instance = new GciDialogManager2();
        }
        return instance;
    }

    /**
     * 显示一个加载数据的的Dialog
     *
     * @param cancelable 是否可取消
     */
    public android.support.v7.app.AlertDialog showLoadingDialog(
            AppBaseActivity activity, final boolean cancelable) {
        // Delegates with the default loading text and no cancel listener.
        return showLoadingDialog(activity, cancelable, "加载中", null);
    }

    /**
     * 显示一个加载数据的的Dialog
     *
     * @param cancelable 是否可取消
     * @param message 提示文字
     * @param onCancelListener 取消监听
     */
    public android.support.v7.app.AlertDialog showLoadingDialog(
            AppBaseActivity activity, final boolean cancelable,
            String message, DialogInterface.OnCancelListener onCancelListener) {
        // Inflated with a null parent, so the binding's root takes its size from the dialog it is
        // set into.
        ViewLoadingProgressBinding loadProgressBinding =
                DataBindingUtil.inflate(LayoutInflater.from(activity),
                        R.layout.view_loading_progress, null, false);
        loadProgressBinding.tvLoadDialog.setText(message);

        // The TransparentDialog style shows the progress layout on the alert panel over a dimmed
        // screen.
        android.support.v7.app.AlertDialog dialog =
                new android.support.v7.app.AlertDialog.Builder(activity,
                        R.style.TransparentDialog)
                        .setView(loadProgressBinding.getRoot()).create();

        // The listener fires only when the dialog is cancelled, and it may be null, as the short
        // overloads pass. One flag governs cancelling by both the back key and an outside touch.
        dialog.setOnCancelListener(onCancelListener);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);

        // Registers the dialog with the activity before show(), and the caller also gets it back
        // to dismiss.
        activity.addDialog(dialog);
        dialog.show();
        return dialog;
    }

    /**
     * Unlike the other helpers, this one uses the activity's default dialog theme; the caller's
     * view appears inside its normal dialog frame.
     */
    public android.support.v7.app.AlertDialog showViewDialog(
            AppBaseActivity activity, View view, final boolean cancelable,
            DialogInterface.OnCancelListener onCancelListener) {

        // Built without a theme argument, so the caller's view goes through the default
        // AlertDialog frame.
        android.support.v7.app.AlertDialog dialog =
                new android.support.v7.app.AlertDialog.Builder(activity)
                        .setView(view).create();

        dialog.setOnCancelListener(onCancelListener);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);

        activity.addDialog(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * Title, message, button texts and click listeners pass straight to the builder on the
     * TransparentDialog style. The cancel handling matches the loading dialog.
     */
    public android.support.v7.app.AlertDialog showMessageDialog(
            AppBaseActivity activity, final boolean cancelable, String title,
            String messagerString, String positiveText, String negaText,
            DialogInterface.OnClickListener positiveListener,
            DialogInterface.OnClickListener negaListener,
            DialogInterface.OnCancelListener onCancelListener) {

        android.support.v7.app.AlertDialog dialog =
                new android.support.v7.app.AlertDialog.Builder(activity,
                        R.style.TransparentDialog).setTitle(title)
                        .setMessage(messagerString)
                        .setPositiveButton(positiveText, positiveListener)
                        .setNegativeButton(negaText, negaListener).create();

        dialog.setOnCancelListener(onCancelListener);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);

        activity.addDialog(dialog);
        dialog.show();

        return dialog;
    }

    /**
     * 显示一个加载数据的的Dialog
     *
     */
    public android.support.v7.app.AlertDialog showLoadingDialog(
            AppBaseActivity activity, final boolean cancelable, String message) {
        // Same as the two-argument form but with caller-supplied text and no cancel listener.
        return showLoadingDialog(activity, cancelable, message, null);
    }

    /**
     * Returns without effect for a missing or finishing activity. The overlay is built inside the
     * runOnHandler callback using the activity that callback passes in.
     */
    public void showLoadingOverlay(final String message, BaseActivity activity, final ViewGroup rl) {
        // Checked before posting so no callback is queued for an activity that is closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        activity.runOnHandler(new BindHandlerCallBack() {
            @Override
            public void onBound(BaseActivity baseActivity) {
                //先隐藏空视图
                if (baseActivity.getEmptyView() != null && baseActivity.getEmptyView().getVisibility() != View.GONE) {
                    baseActivity.getEmptyView().setVisibility(View.GONE);
                }

                LayoutInflater inflater = LayoutInflater.from(baseActivity);
                // Inflated without a parent, so its size comes entirely from params below, which
                // fill the container or content area.
                View view = inflater.inflate(R.layout.loading_layout, null);

                TextView textView = (TextView) view.findViewById(R.id.txt_loading);
                textView.setText(message);

                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageView circleProgress = (ImageView) view.findViewById(R.id.iv_loading);
                // Pivots at half its own width and height, so the image spins about its centre.
                // The linear interpolator turns 360 degrees every 2000 ms, a steady 180 degrees
                // per second, repeated without end.
                Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                LinearInterpolator lin = new LinearInterpolator();
                rotateAnimation.setInterpolator(lin);
                rotateAnimation.setDuration(2000);//设置动画持续时间
                rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
                rotateAnimation.setFillAfter(true);
                rotateAnimation.setStartOffset(10);
                circleProgress.setAnimation(rotateAnimation);

                if (rotateAnimation != null) {
                    circleProgress.startAnimation(rotateAnimation);
                }
                // With a container the view fills that container; without one it is laid over the
                // whole activity content through addContentView.
                if (rl != null) {
                    rl.addView(view, params);
                } else {
                    baseActivity.addContentView(view, params);
                }

                // The attached view is passed to the activity's setLoadingView.
                baseActivity.setLoadingView(view);

            }
        });
    }



    /**
     * 默认蒙板填充父容器
     *
     * @param view 需要添加蒙板的父容器
     */
    public void addDefaultOverlay(RelativeLayout view) {
        // Uses 30 dp for both progress width and height. At density 2.0 this gives a 60 by 60 px
        // spinner.
        int top = (int) ViewUtil.dpToPx(view.getContext(), 30);
        int bottom = (int) ViewUtil.dpToPx(view.getContext(), 30);
        addOverlayView(view, view.getContext().getResources().getColor(R.color.white), top, bottom,
                PROGRESS_STYLE_MATERIAL);
    }

    /**
     * Values accepted by the style parameter and matched in addOverlayView's switch. Any other
     * value adds the overlay with no progress widget.
     */
    public static final int PROGRESS_STYLE_MATERIAL = 1;
    public static final int PROGRESS_STYLE_SPIN = 2;

    /**
     * Source-only IntDef listing the two style constants for lint checks; it has no effect at
     * runtime.
     */
    @IntDef({PROGRESS_STYLE_MATERIAL, PROGRESS_STYLE_SPIN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DIALOG_THEMR {}


    /**
     * 默认蒙板填充父容器
     *
     * @param view 需要添加蒙板的父容器
     * @param style 蒙板样式
     */
    public void addOverlay(RelativeLayout view, int style) {
        // Same 30 dp size and white background as addDefaultOverlay, with the caller choosing the
        // style.
        int top = (int) ViewUtil.dpToPx(view.getContext(), 30);
        int bottom = (int) ViewUtil.dpToPx(view.getContext(), 30);
        addOverlayView(view, view.getContext().getResources().getColor(R.color.white), top, bottom,
                style);
    }

    /**
     * 默认蒙板填充父容器
     *
     * @param view 需要添加蒙板的父容器
     * @param style 蒙板样式
     * @param backgroundColor 背景色，为0时不设置背景
     */
    public void addOverlay(RelativeLayout view, @ColorInt int backgroundColor, int style) {
        // Keeps the 30 dp progress size but takes the colour from the caller.
        int top = (int) ViewUtil.dpToPx(view.getContext(), 30);
        int bottom = (int) ViewUtil.dpToPx(view.getContext(), 30);
        addOverlayView(view, backgroundColor, top, bottom,
                style);
    }

    /**
     * 默认蒙板填充父容器
     *
     * @param view 需要添加蒙板的父容器
     * @param style 蒙板样式
     */
    public void addOverlay(RelativeLayout view, @ColorInt int backgroundColor, int progressSizeDp
            , int style) {
        // progressSizeDp is in dp and is used for both width and height. For example, 40 dp on a
        // 3.0 density screen gives a 120 x 120 px square.
        addOverlayView(view, backgroundColor, (int) ViewUtil.dpToPx(view.getContext(),
                progressSizeDp), (int)
                ViewUtil.dpToPx(view.getContext(), progressSizeDp),
                style);
    }

    /**
     * 一蒙板填充父容器
     *
     * @param view 需要添加蒙板的父容器
     * @param backgroundColor 背景色，为0时不设置背景
     * @param progressWidth 进度控件宽度
     * @param progressHeight 进度控件高度
     * @param style 蒙板样式
     */
    public void addOverlayView(RelativeLayout view, int backgroundColor, int progressWidth, int
            progressHeight, int style) {

        // The overlay fills the parent and centres its single child through setGravity. progressWidth
        // and progressHeight arrive in pixels and become the child's width and height.
        RelativeLayout overlay = new RelativeLayout(view.getContext());
        // These params size the overlay itself inside the parent container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (backgroundColor != 0) {
            overlay.setBackgroundColor(backgroundColor);
        }
        // Width and height from these params carry over to the progress child when it is added to
        // the RelativeLayout.
        WindowManager.LayoutParams overlayParams = new WindowManager.LayoutParams();
        overlayParams.width = progressWidth;
        overlayParams.height = progressHeight;

        ProgressBar progressBar = null;
        // An unrecognised style falls through with no child, so only the background, if any, is
        // shown.
        switch (style) {
            case PROGRESS_STYLE_MATERIAL:
                // Opaque light grey, with alpha 255 and each of red, green and blue at 180.
                ColorStateList colorStateList = ColorStateList.valueOf(Color.argb(255, 180, 180,
                        180));
                progressBar = new MaterialProgressBar(view.getContext());
                ((MaterialProgressBar) progressBar).setProgressTintList(colorStateList);
                ((MaterialProgressBar) progressBar).setPaintWidth(2);
                // Indeterminate, so it spins continuously rather than showing a progress value.
                progressBar.setIndeterminate(true);
                overlay.addView(progressBar, overlayParams);
                break;
            case PROGRESS_STYLE_SPIN:
                SpinView progress = new SpinView(view.getContext(), 2);
                overlay.addView(progress, overlayParams);
                break;
        }

        overlay.setGravity(Gravity.CENTER);
        // This marker is what removeOverlay matches, so both methods must use the same value.
        overlay.setTag(1001);

        // Added as the last child, so it draws over the container's earlier children.
        view.addView(overlay, layoutParams);
    }

    /**
     * 移除蒙板
     *
     * @param view 蒙板父容器
     */
    public void removeOverlay(ViewGroup view) {
        // Removes only the first child tagged 1001 and then stops, so the index shift after
        // removal never matters. Two overlays need two calls.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i).getTag() != null) {
                try {
                    // Unboxes the tag as an Integer. A tag of any other type throws, the exception
                    // is swallowed, and the scan moves on.
                    int tag = (int) view.getChildAt(i).getTag();
                    if (tag == 1001) {
                        view.removeViewAt(i);
                        break;
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Returns the default display of the activity's window manager.
     */
    private Display getDisplay(Activity context) {
        WindowManager wm = context.getWindowManager(); // 为获取屏幕宽、高
        return wm.getDefaultDisplay(); // 为获取屏幕宽、高
    }

}
