/*
 * Two names for one conversion; dp2px just delegates to dip2px.
 */
package com.alnevex.nutil;

import android.content.Context;

/**
 * dp to pixel conversion by the screen density, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
