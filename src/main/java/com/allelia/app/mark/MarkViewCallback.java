/*
 * Forwards each slide gesture reported by MyView to the owning MarkActivity as a review request
 * with the same direction.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.view.MyView;

class MarkViewCallback implements MyView.HuiPingListener {
   final MarkActivity owner;

   MarkViewCallback(MarkActivity activity) {
      owner = activity;
   }

   @Override
   public void onSlide(int direction) {
      owner.sendReview(direction);
   }
}
