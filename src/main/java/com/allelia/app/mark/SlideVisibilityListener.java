/*
 * Acts as the view's scale listener: shows the previous and next buttons only while the view
 * reports it can slide, and removes them from the layout otherwise.
 */
package com.allelia.app.mark;

import android.view.View;

import com.allelia.app.mark.view.MyView;

class SlideVisibilityListener implements MyView.BigScaleListener {
    final MarkXinePingActivity activity;

    SlideVisibilityListener(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScaleChanged(boolean canSlide) {
        if (canSlide) {
            activity.lastButton.setVisibility(View.VISIBLE);
            activity.nextButton.setVisibility(View.VISIBLE);
        } else {
            activity.lastButton.setVisibility(View.GONE);
            activity.nextButton.setVisibility(View.GONE);
        }
    }
}
