/*
 * Records the score tapped in the score grid for the current subitem and schedules the move to the
 * next subitem. canSubmit works as a lock: each accepted tap clears it, and a runnable posted for
 * 200 ms later restores it, so taps in between are dropped.
 */
package com.allelia.app.mark;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ScoreItemClickListener implements AdapterView.OnItemClickListener {
    final MarkActivity activity;

    ScoreItemClickListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String score = ((TextView) view.findViewById(R.id.bt_score)).getText().toString();
        // Taps are ignored while the lock is held or the activity is not operable; past the end
        // they are accepted only in the case below.
        if (!activity.canSubmit || !activity.canOperate || activity.currentSubitem >= activity.currentData.getSubitem().size()) {
            // past the last subitem: step back to it when allowed and not locked
            if (activity.currentSubitem < activity.currentData.getSubitem().size() || !activity.atLastSubitem
                    || !activity.canSubmit || !activity.canOperate) {
                return;
            }
            activity.currentSubitem--;
        }

        // Buffer mode with the alert switch on opens the modify dialog instead of updating the
        // score at once.
        if (!((activity.bufferMode && activity.settingAlert))) {
            activity.updateScore(score);
        } else {
            activity.showModifyDialog();
        }
        activity.canSubmit = false;
        activity.advanceQueued = false;
        if (activity.markView.setSelectedScore(score)) {
            activity.markView.invalidate();
        }
        // 更新得分
        activity.subitemScores.set(activity.currentSubitem, score);
        // Without auto-commit, for example with 3 subitems and currentSubitem 2, 3 > 2 queues
        // nextSubitem(false) after 200 ms.
        if (!(activity.autoCommit && !activity.itemFinished && !activity.inBufferReview && !activity.bufferMode)) {
            if (activity.subitems.size() > activity.currentSubitem) {
                activity.advanceQueued = true;
                new Handler().postDelayed(new DelayedReenableRunnable(this), 200);
            }
        } else {
            if ((activity.currentSubitem >= activity.currentData.getSubitem().size())) {
                return;
            } else {
                activity.advanceQueued = true;
                new Handler().postDelayed(new DelayedReenableLoadRunnable(this), 200);
            }
        }
        if (!activity.advanceQueued) {
            activity.canSubmit = true;
        }
    }
}
