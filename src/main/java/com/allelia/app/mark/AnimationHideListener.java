/*
 * Hides the activity's animator layout once an animation finishes; the start and repeat callbacks
 * do nothing.
 */
package com.allelia.app.mark;

import android.view.View;
import android.view.animation.Animation;

class AnimationHideListener implements Animation.AnimationListener {
    final MarkActivity activity;

    AnimationHideListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE rather than INVISIBLE, so the layout stops taking space in the screen after the
        // animation.
        activity.animatorLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
