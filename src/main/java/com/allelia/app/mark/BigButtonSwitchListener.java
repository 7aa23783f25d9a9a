/*
 * Reacts to the big-button switch. Both directions store the switch's current state under
 * "isBigButton" and set the activity's bigButton flag to match. They then rebuild the subitem
 * options when task data is loaded, and redo the layout. The flag is set before the two setup
 * calls, so those calls run with the new value.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.ButtonConfigPrefs;
import com.allelia.app.mark.view.SwitchView;

/**
 * 功能：大按钮开关状态监听
 */
class BigButtonSwitchListener implements SwitchView.OnStateChangedListener {

    final MarkActivity activity;

    BigButtonSwitchListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(SwitchView view) {
        // Stores isOpened() rather than a constant, so the saved value follows the switch itself.
        ButtonConfigPrefs.putBoolean(activity.context, "userButtonControl", "isBigButton", activity.bigButtonSwitch.isOpened());
        activity.bigButton = true;
        // Skipped while no task data has been loaded.
        if (activity.currentData != null) {
            activity.setupSubitemOptions(activity.currentData, activity.currentSubitem);
        }
        activity.setupLayout(activity.frameLayout);
    }

    @Override
    public void onSwitchOff(SwitchView view) {
        ButtonConfigPrefs.putBoolean(activity.context, "userButtonControl", "isBigButton", activity.bigButtonSwitch.isOpened());
        activity.bigButton = false;
        if (activity.currentData != null) {
            activity.setupSubitemOptions(activity.currentData, activity.currentSubitem);
        }
        activity.setupLayout(activity.frameLayout);
    }
}
