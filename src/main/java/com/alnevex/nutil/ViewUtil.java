/*
 * Small static helpers with no state; each works only on the view or context passed in.
 */
package com.alnevex.nutil;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * View lookups and measures shared by the library's controls.
 */
public class ViewUtil {

    public static View findView(View parent, int id) {
        return parent.findViewById(id);
    }

    /**
     * Detaches the view from its parent, if it has one, so it can be added elsewhere.
     */
    public static void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        // A view with no parent, or with a parent that is not a ViewGroup, is left as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static float dpToPx(Context context, float dp) {
        // Unlike DensityUtil, the result is not rounded: 3dp at density 1.5 stays 4.5.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
