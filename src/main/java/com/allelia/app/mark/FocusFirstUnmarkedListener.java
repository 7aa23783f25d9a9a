/*
 * Refreshes the markers, then selects the first subitem still scored "-1" in the mark view,
 * re-enables submission, and closes the dialog.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * 功能：聚焦到第一个未评分的小题
 */
class FocusFirstUnmarkedListener implements DialogInterface.OnClickListener {

    final MarkActivity activity;

    FocusFirstUnmarkedListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.refreshMarkers(activity.subitemScores);
        int first = 0;
        // Stops at the first "-1", and first stays 0 if none is found. For example,
        // ["3","-1","-1"] gives 1, and ["3","2"] gives 0.
        for (int k = 0; k < activity.subitemScores.size(); k++) {
            if (activity.subitemScores.get(k).equals("-1")) {
                first = k;
                break;
            }
        }
        if (first == activity.subitemScores.size()) {
            first = activity.subitemScores.size() - 1;
        }
        activity.markView.selectedIndex = first;
        dialogInterface.dismiss();
        activity.canSubmit = true;
    }
}
