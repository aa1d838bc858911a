/*
 * Pass-through to the ObjectAnimator factory methods that exist only from API 21, reached from
 * ObjectAnimatorCompat after its version check. @TargetApi marks that the class must not be called
 * on older releases; each method returns the platform animator as is.
 */
package com.alnevex.nutil.control.progress.Material.internal;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.graphics.Path;
import android.util.Property;

@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
class ObjectAnimatorLollipop {
    private ObjectAnimatorLollipop() {
    }

    /**
     * The platform animator follows the path continuously and writes its x and y coordinates to
     * the two named properties on every frame.
     */
    public static ObjectAnimator ofInt(Object target, String xPropertyName, String yPropertyName, Path path) {
        return ObjectAnimator.ofInt(target, xPropertyName, yPropertyName, path);
    }

    public static <T> ObjectAnimator ofInt(T target, Property<T, Integer> xProperty,
                                           Property<T, Integer> yProperty, Path path) {
        return ObjectAnimator.ofInt(target, xProperty, yProperty, path);
    }

    public static ObjectAnimator ofFloat(Object target, String xPropertyName, String yPropertyName, Path path) {
        return ObjectAnimator.ofFloat(target, xPropertyName, yPropertyName, path);
    }

    public static <T> ObjectAnimator ofFloat(T target, Property<T, Float> xProperty,
                                             Property<T, Float> yProperty, Path path) {
        return ObjectAnimator.ofFloat(target, xProperty, yProperty, path);
    }

    /**
     * ofArgb interpolates each color channel separately rather than the packed int as one number.
     */
    public static ObjectAnimator ofArgb(Object target, String propertyName, int... values) {
        return ObjectAnimator.ofArgb(target, propertyName, values);
    }

    public static <T> ObjectAnimator ofArgb(T target, Property<T, Integer> property, int... values) {
        return ObjectAnimator.ofArgb(target, property, values);
    }
}
