/*
 * Wraps child views into rows, and sizing and placement use the same walk. onMeasure runs the
 * wrapping pass to find the widest row and the total height. onLayout repeats the pass to place
 * each child. Both passes skip GONE children, put horizontalSpacing between neighbours on a row
 * and verticalSpacing between rows, and give each row the height of its tallest child. The spacing
 * setters only store the values, so they apply from the next layout pass. The LayoutParams
 * overrides make every child carry this class's plain width and height params.
 */
package com.solsanor.exerciseengine.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places its children left to right and wraps to a new line when the width runs out.
 */
public class FlowLayout extends ViewGroup {

    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width there is no limit, so every child stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // Example with maxWidth 100, three children 40 wide and spacing 10: the first ends at
            // x=40, then x=50. The second ends at 90 and x=100. For the third, 100+40>100, so it
            // wraps. The x>0 test puts a child wider than the row alone on its own row instead of
            // leaving an empty row before it.
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            x += childWidth;
            usedWidth = Math.max(usedWidth, x);
            // The spacing is added after usedWidth is taken, so a trailing gap never widens the
            // measured size. In the example above, usedWidth stays 90, not 100.
            x += horizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize limits the wanted size to the parent's spec, for example at most the given
        // size under AT_MOST.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right edge inside the padding, in the view's own coordinates, because l and
        // r are relative to the parent.
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            // This is the same break test as in onMeasure, shifted by the left padding. When the
            // laid-out width equals the measured limit, rows break at the same children.
            if (x > getPaddingLeft() && x + childWidth > maxX) {
                x = getPaddingLeft();
                y += lineHeight + verticalSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + horizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only this class's LayoutParams pass. Any other kind is converted through
        // generateLayoutParams.
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only the width and height of the foreign params are kept.
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
