/*
 * Scores the paper as zero. It rebuilds subitemScores with "0" for each subitem, sets the total to
 * "0", clears canSubmit, and sends the result.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * 功能：将所有小题分数置零并提交
 */
class ResetScoresListener implements DialogInterface.OnClickListener {

    final MarkActivity activity;

    ResetScoresListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.totalScore = "0";
        activity.subitemScores = new ArrayList<>();
        // The count comes from currentData, so currentData must be set before this dialog is
        // confirmed.
        for (int k = 0; k < activity.currentData.getSubitem().size(); k++) {
            activity.subitemScores.add(k, "0");
        }
        activity.canSubmit = false;
        activity.submitTaskResult(activity.totalScore, activity.currentTask);
    }
}
