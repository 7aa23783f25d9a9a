/*
 * setCustomTabView must run before setViewPager, which inflates every tab from those ids,
 * registers this layout as the pager's page listener and builds the row once from the adapter. Tab
 * taps call setCurrentItem, and all pager events, tap-caused ones included, go unchanged to the
 * one listener from setOnPageChangeListener; nothing here highlights a tab.
 */
package com.allelia.app.mark.smarttabsmarttabLayout;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab row for a ViewPager: one tab per page, inflated from the custom tab layout with the page
 * title in its text view, sharing the width evenly. A tap on a tab selects its page; the pager's
 * page callbacks go on to the listener set with setOnPageChangeListener.
 */
public class SmartTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {

    private int tabLayoutId;
    private int tabTextViewId;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        this.tabLayoutId = layoutResId;
        this.tabTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        // Drops the tabs of an earlier call, so calling again after the page count changes
        // rebuilds the row.
        removeAllViews();
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, this, false);
            ((TextView) tab.findViewById(tabTextViewId)).setText(adapter.getPageTitle(i));
            // A final copy per pass, since the anonymous listener can capture only a final local.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SmartTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Zero width and weight 1 split the row evenly: three tabs in a 1080 px row get 360 px
            // each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public View getTabAt(int position) {
        // Tabs are the only children, so the index equals the page index; an index out of range
        // gives null.
        return getChildAt(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
