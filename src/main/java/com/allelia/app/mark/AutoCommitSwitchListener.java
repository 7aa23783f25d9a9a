/*
 * Persists the auto-commit switch and sets the commit button to match. Turning the switch off
 * always shows the button. Turning it on hides the button, except in the finished or buffer-review
 * states or when the current task is a buffer task.
 */
package com.allelia.app.mark;

import android.view.View;

import com.allelia.app.mark.model.BufferBean;
import com.allelia.app.mark.utils.ButtonConfigPrefs;
import com.allelia.app.mark.view.SwitchView;

class AutoCommitSwitchListener implements SwitchView.OnStateChangedListener {
    final MarkActivity activity;

    AutoCommitSwitchListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(SwitchView view) {
        ButtonConfigPrefs.putBoolean(activity.context, "userButtonControl", "isAutoCommit", activity.autoCommitSwitch.isOpened());
        activity.autoCommit = true;
        // The button is hidden only while normal marking is in progress.
        if (!((activity.itemFinished || activity.inBufferReview))) {
            activity.commitButton.setVisibility(View.GONE);
        }
        // The bounds check keeps get from reading past the list end; a buffer task keeps the
        // button visible even with auto-commit on.
        if (activity.taskList != null && !(activity.currentTask >= (activity.taskList.size())) && activity.taskList.get(activity.currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
            activity.commitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSwitchOff(SwitchView view) {
        ButtonConfigPrefs.putBoolean(activity.context, "userButtonControl", "isAutoCommit", activity.autoCommitSwitch.isOpened());
        activity.autoCommit = false;
        activity.commitButton.setVisibility(View.VISIBLE);
    }
}
