/*
 * Click handler for the commit button of MarkXinePingActivity; each click calls submitScore once,
 * with no check of its own.
 */
package com.allelia.app.mark;

import android.view.View;

/**
 * Retries by calling submitScore(false); the delayed score runnables pass true instead.
 */
class CommitButtonListener implements View.OnClickListener{
    final MarkXinePingActivity activity;

    CommitButtonListener(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.submitScore(false);
    }

}
