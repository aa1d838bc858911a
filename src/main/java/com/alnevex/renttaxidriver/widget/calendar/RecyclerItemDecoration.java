/*
 * Paints solid-colour dividers between RecyclerView items. getItemOffsets reserves divider-width
 * space on each item's right and/or bottom edge, and onDraw fills that space with rectangles in
 * the divider colour. Which edges are used depends on decorationType; a null type throws in both
 * methods. ColorDivider supplies the width in pixels and the colour.
 */
package com.alnevex.renttaxidriver.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Recycler view item decoration that adds dividers to a grid layout.
 * 在RecyclerView显示的日历布局中设置分割线
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * GRID_HORIZONTAL and GRID_VERTICAL are treated identically in both offsets and drawing.
     */
    public enum DecorationType {
        LINEAR_HORIZONTAL,
        LINEAR_VERTICAL,
        GRID_HORIZONTAL,
        GRID_VERTICAL
    }

    private Context context;
    private DecorationType decorationType;
    private ColorDivider divider;

    /**
     * @param context 上下文
     * @param decorationType 分割线的类型
     * @param divider 分割线
     */
    public RecyclerItemDecoration(Context context, DecorationType decorationType, ColorDivider divider) {
        this.context = context;
        this.decorationType = decorationType;
        this.divider = divider;
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (decorationType == null) {
            // The null check runs at layout and draw time, not in the constructor, so a null type
            // fails only once items are measured or drawn.
            throw new NullPointerException("decorationType is null（分割线类型是空值）");
        }
        switch (decorationType) {
            case LINEAR_HORIZONTAL: // 添加线性布局水平滚动水平添加分割线
                drawLinearHorizontal(c, parent, state);
                break;
            case LINEAR_VERTICAL: // 添加线性布局垂直滚动水平添加分割线
                drawLinearVertical(c, parent , state);
                break;
            case GRID_HORIZONTAL: // 添加网格布局水平滚动水平添加分割线
            case GRID_VERTICAL: // 添加网格布局垂直滚动水平添加分割线
                drawGridDividers(c, parent, state);
                break;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (decorationType == null) {
            throw new NullPointerException("decorationType is null（分割线类型是空值）");
        }
        switch (decorationType) {
            case LINEAR_HORIZONTAL:
                // For example, a width of 2 leaves a 2-pixel gap to the right of every item.
                outRect.set(0, 0, divider.getWidth(), 0);
                break;
            case LINEAR_VERTICAL:
                outRect.set(0, 0, 0, divider.getWidth());
                break;
            case GRID_HORIZONTAL:
            case GRID_VERTICAL:
                // Every cell reserves space on its right and bottom edges, including cells in the
                // last column and last row.
                outRect.set(0, 0, divider.getWidth(), divider.getWidth());
                break;
        }
    }

    private void drawGridDividers(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        // Draw vertical divider right of each child.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The vertical strip fills the right offset: it starts at the child's right edge plus
            // its margin, is one divider wide and spans the child's height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getWidth();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            Rect vertRect = new Rect(left, top, right, bottom);

            // Draw horizontal divider beneath each child.
            final int topHor = child.getBottom() + params.bottomMargin;
            final int bottomHor = topHor + divider.getWidth();
            final int leftHor = child.getLeft() - params.leftMargin;
            // The strip reaches one divider width past the child's right edge to fill the corner
            // where the two strips meet. For example, with the child's right edge at 100 and width
            // 1, the vertical strip covers x 100 to 101 down to the child's bottom, and this
            // strip, ending at 101, covers that corner below it.
            final int rightHor = child.getRight() + params.rightMargin + divider.getWidth();

            Rect horRect = new Rect(leftHor, topHor, rightHor, bottomHor);

            // 显示分割线
            drawRect(c, vertRect);
            drawRect(c, horRect);
        }
    }

    /**
     * Builds the same two rectangles per child as drawGridDividers.
     */
    private void drawGridDividersAlt(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getWidth();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;

            Rect vertRect = new Rect(left, top, right, bottom);

            // Draw horizontal divider beneath each child.
            final int topHor = child.getBottom() + params.bottomMargin;
            final int bottomHor = topHor + divider.getWidth();
            final int leftHor = child.getLeft() - params.leftMargin;
            final int rightHor = child.getRight() + params.rightMargin + divider.getWidth();

            Rect horRect = new Rect(leftHor, topHor, rightHor, bottomHor);

            // Draw dividers
            drawRect(c, vertRect);
            drawRect(c, horRect);
        }
    }

    /**
     * 添加线性布局水平的分割线
     */
    private void drawLinearHorizontal(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        // Draw vertical dividers
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getWidth();

            drawRect(c, new Rect(left, top, right, bottom));
        }
    }


    /**
     * 添加线性布局垂直的分割线
     */
    private void drawLinearVertical(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        // Draw horizontal dividers
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getWidth();

            drawRect(c, new Rect(left, top, right, bottom));
        }
    }

    /**
     * 显示分割线
     */
    private void drawRect(Canvas c, Rect rect) {

        // A new Paint is created for each rectangle, taking the colour from divider on every call.
        Paint paint = new Paint();

        // 设置分割线的颜色
        paint.setColor(divider.getColor());
        // 设置填充物
        paint.setStyle(Paint.Style.FILL);
        c.drawRect(rect, paint);
    }


    /**
     * 分割线是不是禁用
     */
    private boolean isDividerDisabled() {
        // Always returns false.
        return false;
    }

    /**
     * 是不是在最后一行
     * @param parent RecyclerView
     * @param index 在row中的某一个
     * @return 是否
     */
    private boolean isInLastRow(RecyclerView parent, int index) {
        // Uses integer division: with span 7, index 8 is in row 1 and 20 children give row 2.
        return (index / getSpanCount(parent)) == (parent.getChildCount() / getSpanCount(parent));
    }

    /**
     * 是不是在最后一列
     * @param parent RecyclerView
     * @param index 在列中的某一个
     * @return 是否
     */
    private boolean isInLastColumn(RecyclerView parent, int index) {
        // With span 7, indices 6, 13 and 20 are in the last column. When getSpanCount returns 0,
        // the modulo throws ArithmeticException.
        return (index % getSpanCount(parent)) == getSpanCount(parent) - 1;
    }

    /**
     * 获取GridLayoutManager的列数
     * @param parent RecyclerView
     */
    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Returns 0 for any layout manager that is not a GridLayoutManager.
        int spanCount = 0;
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        return spanCount;
    }

    /**
     *  分隔线
     */
    public static class ColorDivider {

        /**
         * In pixels; it serves both as the reserved offset and as the thickness of the painted
         * strips.
         */
        private int width;
        private int color;

        public ColorDivider(int width, @ColorInt int color) {
            this.color = color;
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public int getColor() {
            return color;
        }
    }

}
