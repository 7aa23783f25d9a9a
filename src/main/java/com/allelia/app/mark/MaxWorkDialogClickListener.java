/*
 * Positive-button handler for the dialog ScoreSubmitCallback shows when the marker reaches the
 * maximum workload. It dismisses the dialog and opens SelectActivity with the project and teacher
 * ids from the "usermark" preferences. It then finishes the marking activity so marking stops
 * there.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;
import android.content.Intent;

import com.allelia.app.mark.utils.SpUtils;

class MaxWorkDialogClickListener implements DialogInterface.OnClickListener {
    final ScoreSubmitCallback submitCallback;

    MaxWorkDialogClickListener(final ScoreSubmitCallback submitCallback) {
        this.submitCallback = submitCallback;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        final Intent intent = new Intent(submitCallback.activity, SelectActivity.class);
        intent.putExtra("projectId", (String) SpUtils.get(submitCallback.activity, "usermark", "projectid", "12234"));
        intent.putExtra("teacherid", (String) SpUtils.get(submitCallback.activity, "usermark", "teacherid", ""));
        submitCallback.activity.startActivity(intent);
        submitCallback.activity.finish();
    }
}
