package com.amap.api.navi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AMap navigation's AMapNaviView, the view the navigation SDK renders guidance into.
 * The renderer is not served; this is a plain container usable in layouts, and the project calls
 * nothing on it.
 */
public class AMapNaviView extends FrameLayout {
    public AMapNaviView(Context context) {
        super(context);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
