/*
 * Click handler that moves MarkActivity to the next subitem, ignoring which view was clicked.
 */
package com.allelia.app.mark;

import android.view.View;

class NextSubitemClickListener implements View.OnClickListener {
    final MarkActivity activity;

    NextSubitemClickListener(MarkActivity activity) {
        this.activity = activity;
    }

    /**
     * Advances with nextSubitem(true), as the auto-commit score path does.
     */
    @Override
    public void onClick(View v) {
        activity.nextSubitem(true);
    }
}
