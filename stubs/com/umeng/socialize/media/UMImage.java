package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share's UMImage: an image attached to a share, here a drawable resource.
 */
public class UMImage {
    final int resId;

    public UMImage(Context context, int resId) {
        // The context is ignored, whereas Umeng's UMImage uses it to read the resource.
        this.resId = resId;
    }
}
