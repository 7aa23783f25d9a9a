/*
 * Persists the alert switch state under the userButtonControl preferences and mirrors it into the
 * activity's settingAlert flag. In buffer mode, the score click handler reads that flag to choose
 * the modify dialog over a direct score update.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.ButtonConfigPrefs;
import com.allelia.app.mark.view.SwitchView;

class AlertSwitchListener implements SwitchView.OnStateChangedListener {
    final MarkActivity activity;

    AlertSwitchListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(SwitchView view) {
        ButtonConfigPrefs.putBoolean(activity.context, "userButtonControl", "isSettingAlert", activity.alertSwitch.isOpened());
        activity.settingAlert = true;
    }

    @Override
    public void onSwitchOff(SwitchView view) {
        ButtonConfigPrefs.putBoolean(activity.context, "userButtonControl", "isSettingAlert", activity.alertSwitch.isOpened());
        activity.settingAlert = false;
    }
}
