/*
 * Static forwards to the MotionEvent pointer methods of the same names, each taking a pointer id
 * or index as those methods do.
 */
package com.alnevex.nutil.control.pulluprefash;

import android.view.MotionEvent;

/**
 * The MotionEvent pointer calls MotionEventCompat makes on API 5 and later.
 */
class MultiTouchHelper {

    public static int findPointerIndex(MotionEvent event, int pointerId) {
        // Returns -1 when the pointer id is not part of this event.
        return event.findPointerIndex(pointerId);
    }

    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

    public static float getX(MotionEvent event, int pointerIndex) {
        return event.getX(pointerIndex);
    }

    public static float getY(MotionEvent event, int pointerIndex) {
        return event.getY(pointerIndex);
    }

    public static int getPointerCount(MotionEvent event) {
        return event.getPointerCount();
    }
}
