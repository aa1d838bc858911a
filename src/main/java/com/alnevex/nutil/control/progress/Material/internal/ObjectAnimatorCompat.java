/*
 * Creates ObjectAnimator instances that either move an X and a Y property together along a Path or
 * animate an integer property as an ARGB color, on any platform release. Each public method reads
 * Build.VERSION.SDK_INT at call time and forwards its arguments unchanged to
 * ObjectAnimatorLollipop on API 21 and above, or to ObjectAnimatorPreLollipop below it, which
 * builds an equivalent animator from older APIs. No state is kept, and the private constructor
 * leaves the static methods as the only way in.
 */
package com.alnevex.nutil.control.progress.Material.internal;

import android.animation.ObjectAnimator;
import android.graphics.Path;
import android.os.Build;
import android.util.Property;

public class ObjectAnimatorCompat {
    private ObjectAnimatorCompat() {
    }

    /**
     * Property names are resolved by the animator against the target's setters; below API 21 the
     * path is sampled into a fixed number of rounded integer points instead of being followed
     * continuously.
     */
    public static ObjectAnimator ofInt(Object target, String xPropertyName, String yPropertyName, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimatorLollipop.ofInt(target, xPropertyName, yPropertyName, path);
        } else {
            return ObjectAnimatorPreLollipop.ofInt(target, xPropertyName, yPropertyName, path);
        }
    }

    public static <T> ObjectAnimator ofInt(T target, Property<T, Integer> xProperty,
                                           Property<T, Integer> yProperty, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimatorLollipop.ofInt(target, xProperty, yProperty, path);
        } else {
            return ObjectAnimatorPreLollipop.ofInt(target, xProperty, yProperty, path);
        }
    }

    public static ObjectAnimator ofFloat(Object target, String xPropertyName, String yPropertyName, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimatorLollipop.ofFloat(target, xPropertyName, yPropertyName, path);
        } else {
            return ObjectAnimatorPreLollipop.ofFloat(target, xPropertyName, yPropertyName, path);
        }
    }

    public static <T> ObjectAnimator ofFloat(T target, Property<T, Float> xProperty,
                                             Property<T, Float> yProperty, Path path) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimatorLollipop.ofFloat(target, xProperty, yProperty, path);
        } else {
            return ObjectAnimatorPreLollipop.ofFloat(target, xProperty, yProperty, path);
        }
    }

    /**
     * Values are packed colors; below API 21 the same effect comes from a plain int animator
     * fitted with an ARGB evaluator.
     */
    public static ObjectAnimator ofArgb(Object target, String propertyName, int... values) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimatorLollipop.ofArgb(target, propertyName, values);
        } else {
            return ObjectAnimatorPreLollipop.ofArgb(target, propertyName, values);
        }
    }

    public static <T>ObjectAnimator ofArgb(T target, Property<T, Integer> property, int... values) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return ObjectAnimatorLollipop.ofArgb(target, property, values);
        } else {
            return ObjectAnimatorPreLollipop.ofArgb(target, property, values);
        }
    }
}
