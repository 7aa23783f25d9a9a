/*
 * Shows or hides MarkActivity's previous and next review buttons whenever MyView reports a scale
 * change. Hiding uses GONE, so the buttons also give up their layout space.
 */
package com.allelia.app.mark;

import android.view.View;

import com.allelia.app.mark.view.MyView;

class VisibilityListener implements MyView.BigScaleListener {
    final MarkActivity activity;

    VisibilityListener(MarkActivity markActivity) {
        this.activity = markActivity;
    }

    @Override
    public void onScaleChanged(boolean visible) {
        // The review buttons show only while visible is true.
        if (visible) {
            this.activity.prevReviewButton.setVisibility(View.VISIBLE);
            this.activity.nextReviewButton.setVisibility(View.VISIBLE);
        } else {
            this.activity.prevReviewButton.setVisibility(View.GONE);
            this.activity.nextReviewButton.setVisibility(View.GONE);
        }
    }
}
