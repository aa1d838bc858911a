package com.alnevex.nutil.control.pulluprefash;

import android.os.Build;
import android.view.MotionEvent;

/**
 * Helper for accessing features in MotionEvent introduced after API
 * level 4 in a backwards compatible fashion.
 */
public class MotionEventCompat {

    /**
     * Interface for the full API.
     */
    interface MotionEventImpl {
        public int findPointerIndex(MotionEvent event, int pointerId);
        public int getPointerId(MotionEvent event, int pointerIndex);
        public float getX(MotionEvent event, int pointerIndex);
        public float getY(MotionEvent event, int pointerIndex);
        public int getPointerCount(MotionEvent event);
    }

    /**
     * Interface implementation that doesn't use anything about v5 APIs.
     */
    static class MotionEventImplBase implements MotionEventImpl {
        /**
         * Single-pointer fallback: the only pointer is id 0 at index 0.
         */
        @Override
        public int findPointerIndex(MotionEvent event, int pointerId) {
            // Any other id reports as untracked, the same -1 the multi-touch path uses.
            if (pointerId == 0) return 0;
            return -1;
        }

        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            if (pointerIndex == 0) return 0;
            throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
        }

        @Override
        public float getX(MotionEvent event, int pointerIndex) {
            if (pointerIndex == 0) return event.getX();
            throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
        }

        @Override
        public float getY(MotionEvent event, int pointerIndex) {
            if (pointerIndex == 0) return event.getY();
            throw new IndexOutOfBoundsException("Pre-Eclair does not support multiple pointers");
        }

        @Override
        public int getPointerCount(MotionEvent event) {
            // Always one, regardless of the event.
            return 1;
        }
    }

    /**
     * Interface implementation for devices with at least v5 APIs.
     */
    static class MotionEventImplApi5 implements MotionEventImpl {
        /**
         * Constructed only when SDK_INT is 5 or more.
         */
        @Override
        public int findPointerIndex(MotionEvent event, int pointerId) {
            return MultiTouchHelper.findPointerIndex(event, pointerId);
        }

        @Override
        public int getPointerId(MotionEvent event, int pointerIndex) {
            return MultiTouchHelper.getPointerId(event, pointerIndex);
        }

        @Override
        public float getX(MotionEvent event, int pointerIndex) {
            return MultiTouchHelper.getX(event, pointerIndex);
        }

        @Override
        public float getY(MotionEvent event, int pointerIndex) {
            return MultiTouchHelper.getY(event, pointerIndex);
        }

        @Override
        public int getPointerCount(MotionEvent event) {
            return MultiTouchHelper.getPointerCount(event);
        }
    }

    /**
     * Chosen once when the class loads. Every static helper below goes through it.
     */
    static MotionEventImpl mImpl;
    static {
        // Below v5 APIs, use the base.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            mImpl = new MotionEventImplApi5();
        } else {
            mImpl = new MotionEventImplBase();
        }
    }

    /**
     * Bit mask of the parts of the action code that are the action itself.
     */
    public static final int ACTION_MASK         = 0xff;

    /**
     * Same value as the platform constant. Compare it against getActionMasked, not the raw action.
     */
    public static final int ACTION_SCROLL       = 8;

    /**
     * A non-primary pointer has gone down.
     */
    public static final int ACTION_POINTER_DOWN = 5;

    /**
     * A non-primary pointer has gone up.
     */
    public static final int ACTION_POINTER_UP   = 6;

    /**
     * Bits in the action code that represent a pointer index, used with
     * {@link #ACTION_POINTER_DOWN} and {@link #ACTION_POINTER_UP}.  Shifting
     * down by {@link #ACTION_POINTER_INDEX_SHIFT} provides the actual pointer
     * index where the data for the pointer going up or down can be found.
     */
    public static final int ACTION_POINTER_INDEX_MASK  = 0xff00;

    /**
     * Bit shift for the action bits holding the pointer index as
     * defined by {@link #ACTION_POINTER_INDEX_MASK}.
     */
    public static final int ACTION_POINTER_INDEX_SHIFT = 8;

    /**
     * Hover actions also compare against getActionMasked.
     */
    public static final int ACTION_HOVER_MOVE = 7;

    public static final int ACTION_HOVER_ENTER = 9;

    public static final int ACTION_HOVER_EXIT = 10;

    /**
     * Return the kind of action being performed, with the pointer index
     * bits masked out.
     *
     * @param event The event object.
     * @return The action.
     */
    public static int getActionMasked(MotionEvent event) {
        // For example, 0x0105 (a second pointer going down) masks to 5, ACTION_POINTER_DOWN.
        return event.getAction() & ACTION_MASK;
    }

    /**
     * Return the index of the pointer associated with this event.
     * The index is set when the action is {@link #ACTION_POINTER_DOWN} or
     * {@link #ACTION_POINTER_UP} to indicate the pointer that has gone down or up.
     *
     * @param event The event object.
     * @return The index of the associated pointer, or 0 if the action is
     * not {@link #ACTION_POINTER_DOWN} or {@link #ACTION_POINTER_UP}.
     */
    public static int getActionIndex(MotionEvent event) {
        // For example, 0x0105 gives 0x0100 >> 8 = 1, the index of the pointer that went down.
        return (event.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;
    }

    /**
     * Get the id for the pointer at a given index into the MotionEvent
     *
     * @param event The MotionEvent to be examined.
     * @param pointerIndex The index of a pointer
     * @return the pointer id for this pointer index.
     */
    public static int getPointerId(MotionEvent event, int pointerIndex) {
        // Below API 5 this throws for any index but 0.
        return mImpl.getPointerId(event, pointerIndex);
    }

    /**
     * Translates a pointer id into a pointer index in a MotionEvent.
     * If the pointer id is not currently being tracked, returns -1.
     *
     * @param event The MotionEvent to be examined.
     * @param pointerId The pointer id to find.
     * @return the pointer index or -1.
     */
    public static int findPointerIndex(MotionEvent event, int pointerId) {
        // Below API 5 this returns -1 for any id but 0.
        return mImpl.findPointerIndex(event, pointerId);
    }

    /**
     * Returns the X coordinate of the pointer.
     *
     * @param event The MotionEvent to be examined.
     * @param pointerIndex the index of the pointer whose coordinate is wanted
     * @return the X coordinate of the pointer
     */
    public static float getX(MotionEvent event, int pointerIndex) {
        return mImpl.getX(event, pointerIndex);
    }

    /**
     * Returns the Y coordinate of the pointer.
     *
     * @param event The MotionEvent to be examined.
     * @param pointerIndex the index of the pointer whose coordinate is wanted
     * @return the Y coordinate of the pointer
     */
    public static float getY(MotionEvent event, int pointerIndex) {
        return mImpl.getY(event, pointerIndex);
    }

    /**
     * Always 1 below API 5.
     */
    public static int getPointerCount(MotionEvent event) {
        return mImpl.getPointerCount(event);
    }
}
