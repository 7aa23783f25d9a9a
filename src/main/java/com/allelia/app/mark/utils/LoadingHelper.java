/*
 * At most one dialog per instance; show and dismiss belong on the main thread, and as the dialog
 * cannot be cancelled by the user, every show needs a matching dismiss.
 */
package com.allelia.app.mark.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * A modal loading indicator over an activity while a request runs.
 */
public class LoadingHelper {

    private ProgressDialog dialog;

    /**
     * Shows the indicator; one shown before is closed first, so dismiss always finds it.
     */
    public void show(Activity activity) {
        dismiss();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Hides the indicator; does nothing when none is showing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when not showing, so the next show starts fresh.
        dialog = null;
    }
}
