/*
 * Reserves space after each RecyclerView item and paints the theme's list divider drawable into
 * it, below each item in the vertical case and to its right otherwise. getItemOffsets and onDraw
 * branch on the same orientation value and both size the gap from the drawable's intrinsic height
 * or width, so the painted divider exactly fills the reserved gap.
 */
package com.veltaria;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * There is a single attribute, so the divider is read at index 0 of the styled array.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    // 1 = vertical list, otherwise horizontal
    public int orientation;

    public final Drawable divider;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(androidx.fragment.app.FragmentActivity context) {
        // The constructor stores 0 first and 1 last, so every instance starts in the vertical
        // layout.
        orientation = 0;
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        // The TypedArray is returned to the system once the drawable has been taken from it.
        styledAttributes.recycle();

        orientation = 1;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        if (orientation == 1) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }



    @Override
    public final void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == 1) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // The divider starts below the child's bottom margin; for a child bottom of 200
                // px, a margin of 8 and a divider 2 px tall, it spans 208 to 210.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();

                // Adding the child's translation keeps the divider attached to an item while the
                // item is animated.
                divider.setBounds(left, top + Math.round(child.getTranslationY()), right, bottom + Math.round(child.getTranslationY()));
                divider.draw(c);
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();

                divider.setBounds(left + Math.round(child.getTranslationX()), top, right + Math.round(child.getTranslationX()), bottom);
                divider.draw(c);
            }
        }
    }
}
