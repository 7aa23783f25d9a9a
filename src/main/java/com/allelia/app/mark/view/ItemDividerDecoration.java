/*
 * RecyclerView decoration that reserves a strip after each item in getItemOffsets and paints that
 * strip in onDraw. Both use the same size, so the painted line fills exactly the reserved gap.
 * Orientation is only compared with LinearLayoutManager.VERTICAL; every other value is drawn as
 * horizontal.
 */
package com.allelia.app.mark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.allelia.app.mark.R;

/**
 * 1dp line after each row of a vertical list (or after each column of a horizontal one).
 */
public class ItemDividerDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint = new Paint();

    public ItemDividerDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The display density is truncated to whole pixels, with a floor of 1. Density 1.5 gives
        // 1, 3.0 gives 3, and 0.75 truncates to 0 before max lifts it to 1.
        this.size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        paint.setColor(context.getResources().getColor(R.color.boundary));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            // The gap is added after every item, the last one included.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only the attached children are walked, so lines are drawn just for the rows now laid
        // out. Each line starts at the child's bottom (or right) edge, which is where
        // getItemOffsets left room.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The line spans the list's width inside its left and right padding, so it stops
                // at the content area.
                canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                        parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
            } else {
                canvas.drawRect(child.getRight(), parent.getPaddingTop(),
                        child.getRight() + size, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}
