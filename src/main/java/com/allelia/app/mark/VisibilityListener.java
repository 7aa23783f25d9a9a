package com.allelia.app.mark;

import com.allelia.app.mark.view.MyView;

class VisibilityListener implements MyView.BigScaleListener {
    final MarkActivity activity;

    VisibilityListener(MarkActivity markActivity) {
        this.activity = markActivity;
    }

    @Override
    public void onScaleChanged(boolean visible) {
        // 0 is View.VISIBLE and 8 is View.GONE. The review buttons show only while visible is
        // true.
        if (visible) {
            this.activity.prevReviewButton.setVisibility(0);
            this.activity.nextReviewButton.setVisibility(0);
        } else {
            this.activity.prevReviewButton.setVisibility(8);
            this.activity.nextReviewButton.setVisibility(8);
        }
    }
}
