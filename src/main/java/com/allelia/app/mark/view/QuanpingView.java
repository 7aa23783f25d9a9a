/*
 * ScrollView that owns one vertical LinearLayout as its single child, because a ScrollView holds
 * only one child. setBitmaps rebuilds that column from scratch on every call.
 */
package com.allelia.app.mark.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.List;

/**
 * Full-paper viewer: every page image of the paper, stacked at full width, scrolling
 * vertically. Pages that failed to load (null) are left out.
 */
public class QuanpingView extends ScrollView {

    private final LinearLayout pages;

    public QuanpingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        // The column matches the scroll view's width and wraps its pages in height, so it grows
        // with each page and the scroll view scrolls it.
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        // Old pages are removed first, so each call replaces the column rather than appending to
        // it. An empty list leaves a blank view.
        pages.removeAllViews();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap == null) {
                continue;
            }
            ImageView page = new ImageView(getContext());
            // Full width plus wrapped height with adjusted bounds gives each page the height its
            // aspect ratio needs. For example, a 1000×1400 bitmap in a 500 px wide view is shown
            // 700 px tall.
            page.setAdjustViewBounds(true);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.setImageBitmap(bitmap);
            pages.addView(page, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
