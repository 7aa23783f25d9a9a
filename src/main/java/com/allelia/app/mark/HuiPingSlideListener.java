/*
 * Adapter from MyView's HuiPingListener to MarkXinePingActivity: each slide calls submitReview
 * once with the view's direction value, with no filtering or state here.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.view.MyView;

class HuiPingSlideListener implements MyView.HuiPingListener {
    final MarkXinePingActivity activity;

    HuiPingSlideListener(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the slide direction to submitReview unchanged (1 = previous, 0 = next).
     */
    @Override
    public void onSlide(int direction) {
        activity.submitReview(direction);
    }
}
