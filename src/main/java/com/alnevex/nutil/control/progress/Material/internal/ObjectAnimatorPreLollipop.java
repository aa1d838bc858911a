/*
 * Rebuilds, for releases before API 21, the path and color animators that ObjectAnimatorCompat
 * would otherwise get from the platform. The path methods sample the Path at evenly spaced
 * distances into parallel x and y arrays, then hand those arrays as keyframes to two
 * PropertyValuesHolders driven by one ObjectAnimator, so both properties move together. The color
 * methods build a plain int animator and swap in an ArgbEvaluator.
 */
package com.alnevex.nutil.control.progress.Material.internal;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.Size;
import android.util.Property;

class ObjectAnimatorPreLollipop {
    /**
     * 201 samples give 200 equal segments, so the first point is the path start and the last is
     * its end; for a 400 px path the step is 2 px.
     */
    private static final int NUM_POINTS = 201;

    private ObjectAnimatorPreLollipop() {
    }

    public static ObjectAnimator ofInt(Object target, String xPropertyName, String yPropertyName, Path path) {
        int[] xValues = new int[NUM_POINTS];
        int[] yValues = new int[NUM_POINTS];

        // Both arrays must hold exactly NUM_POINTS entries, since the sampler writes every index
        // up to NUM_POINTS - 1.
        calculateXYValues(path, xValues, yValues);

        PropertyValuesHolder x = PropertyValuesHolder.ofInt(xPropertyName, xValues);
        PropertyValuesHolder y = PropertyValuesHolder.ofInt(yPropertyName, yValues);

        return ObjectAnimator.ofPropertyValuesHolder(target, x, y);
    }

    public static <T> ObjectAnimator ofInt(T target, Property<T, Integer> xProperty,
                                           Property<T, Integer> yProperty, Path path) {
        int[] xValues = new int[NUM_POINTS];
        int[] yValues = new int[NUM_POINTS];

        calculateXYValues(path, xValues, yValues);

        PropertyValuesHolder x = PropertyValuesHolder.ofInt(xProperty, xValues);
        PropertyValuesHolder y = PropertyValuesHolder.ofInt(yProperty, yValues);

        return ObjectAnimator.ofPropertyValuesHolder(target, x, y);
    }

    public static ObjectAnimator ofFloat(Object target, String xPropertyName, String yPropertyName, Path path) {
        float[] xValues = new float[NUM_POINTS];
        float[] yValues = new float[NUM_POINTS];

        calculateXYValues(path, xValues, yValues);

        PropertyValuesHolder x = PropertyValuesHolder.ofFloat(xPropertyName, xValues);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat(yPropertyName, yValues);

        return ObjectAnimator.ofPropertyValuesHolder(target, x, y);
    }

    public static <T> ObjectAnimator ofFloat(T target, Property<T, Float> xProperty,
                                             Property<T, Float> yProperty, Path path) {
        float[] xValues = new float[NUM_POINTS];
        float[] yValues = new float[NUM_POINTS];

        calculateXYValues(path, xValues, yValues);

        PropertyValuesHolder x = PropertyValuesHolder.ofFloat(xProperty, xValues);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat(yProperty, yValues);

        return ObjectAnimator.ofPropertyValuesHolder(target, x, y);
    }

    public static ObjectAnimator ofArgb(Object target, String propertyName, int... values) {
        ObjectAnimator animator = ObjectAnimator.ofInt(target, propertyName, values);
        // Without this evaluator the packed color would be interpolated as one integer, mixing
        // channels; ArgbEvaluator blends alpha, red, green and blue separately.
        animator.setEvaluator(new ArgbEvaluator());

        return animator;
    }

    public static <T> ObjectAnimator ofArgb(T target, Property<T, Integer> property, int... values) {
        ObjectAnimator animator = ObjectAnimator.ofInt(target, property, values);
        animator.setEvaluator(new ArgbEvaluator());

        return animator;
    }

    private static void calculateXYValues(Path path, @Size(NUM_POINTS) float[] xValues,
                                          @Size(NUM_POINTS) float[] yValues) {
        // forceClosed is false, so the end is not joined back to the start; only the first contour
        // is measured, because nextContour is never called.
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();

        float[] point = new float[2];
        for (int i = 0; i < NUM_POINTS; i++) {
            // Distance grows linearly with i: with length 400, i = 0 gives 0, i = 100 gives 200
            // and i = 200 gives 400, the full length.
            float distance = (i * length) / (NUM_POINTS - 1);
            measure.getPosTan(distance, point, null);

            xValues[i] = point[0];
            yValues[i] = point[1];
        }
    }

    private static void calculateXYValues(Path path, @Size(NUM_POINTS) int[] xValues,
                                          @Size(NUM_POINTS) int[] yValues) {
        PathMeasure measure = new PathMeasure(path, false);
        float length = measure.getLength();

        float[] point = new float[2];
        for (int i = 0; i < NUM_POINTS; i++) {
            float distance = (i * length) / (NUM_POINTS - 1);
            measure.getPosTan(distance, point, null);

            // Coordinates are rounded to the nearest pixel, so 12.5 becomes 13 and 12.4 becomes
            // 12; neighbouring samples can repeat the same int value.
            xValues[i] = Math.round(point[0]);
            yValues[i] = Math.round(point[1]);
        }
    }
}
