/*
 * Swaps a TextView's typeface for the icon font in the app's assets when a layout sets its icon
 * attribute to true.
 */
package com.alnevex.renttaxidriver.binding;

import android.databinding.BindingAdapter;
import android.graphics.Typeface;
import android.widget.TextView;

public final class TextViewBindingAdapter {
    private TextViewBindingAdapter(){}

    @BindingAdapter("icon")
    public static void setIconFont(TextView textView,Boolean isIconFont){
        // A null value throws here when it is unboxed, and false leaves the current typeface as it
        // is.
        if (isIconFont){
            Typeface font = Typeface.createFromAsset(textView.getContext().getAssets(), "font/iconfont.ttf");
            textView.setTypeface(font);
        }
    }
}
