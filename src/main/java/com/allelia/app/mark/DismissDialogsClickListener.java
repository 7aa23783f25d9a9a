/*
 * Click handler that closes the activity's main dialog and also its exam popup, which may be null
 * and is then skipped.
 */
package com.allelia.app.mark;

import android.view.View;

class DismissDialogsClickListener implements View.OnClickListener {
    final MarkXinePingActivity activity;

    DismissDialogsClickListener(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        activity.dialog.dismiss();
        if (activity.examPopup != null) {
            activity.examPopup.dismiss();
        }
    }
}
