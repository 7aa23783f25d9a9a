/*
 * Positive button of the zero-score confirmation on the XinePing marking screen. It replaces the
 * activity's totals with an all-zero score list sized to the current paper's subitems, then sends
 * it through submitTask with the current task index.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Confirming this dialog submits a score of zero for every subitem of the current paper.
 */
class ZeroConfirmListener implements DialogInterface.OnClickListener {
    final MarkXinePingActivity activity;

    ZeroConfirmListener(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        // canSubmit is cleared first, blocking further submits until a reply restores it.
        activity.canSubmit = false;
        activity.totalScore = 0.0f;
        activity.scoreList = new ArrayList<Float>();
        // The subitem count comes from currentDataBean. Here 0.0 means scored zero, unlike -1 for
        // unscored.
        for (int i = 0; i < activity.currentDataBean.getSubitem().size(); i++) {
            activity.scoreList.add(i, 0.0f);
        }
        activity.submitTask(activity.totalScore, activity.currentTaskIndex,
                activity.buildSubitemMark(activity.scoreList));
    }
}
