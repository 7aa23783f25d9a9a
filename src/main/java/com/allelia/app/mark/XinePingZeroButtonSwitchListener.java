/*
 * Toggles the zero-score button option of the XinePing marking screen. Each callback writes the
 * switch state under "isUseZeroButton" and updates zeroButtonMode. When a paper is loaded, it then
 * rebuilds the choice list for the current subitem, so the list reflects the new mode at once.
 */
package com.allelia.app.mark;

import android.widget.Toast;

import com.allelia.app.mark.utils.PreferencesUtils;
import com.allelia.app.mark.view.SwitchView;

/**
 * Persists the zero-button option and rebuilds the choice list. No action buttons are rebuilt,
 * unlike the big-button switch.
 */
class XinePingZeroButtonSwitchListener implements SwitchView.OnStateChangedListener {
    final MarkXinePingActivity activity;

    XinePingZeroButtonSwitchListener(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(final SwitchView switchView) {
        PreferencesUtils.put(activity.context, "userButtonControl", "isUseZeroButton",
                activity.zeroButtonSwitch.isOpened());
        // Set before buildChoiceList so that the rebuild runs with the new mode.
        activity.zeroButtonMode = true;
        // Without a paper the mode still changes and is stored; only a toast is shown.
        if (activity.currentDataBean != null) {
            activity.buildChoiceList(activity.currentDataBean, activity.currentSubitemIndex);
        }
        else {
            Toast.makeText(activity.context, "没有评卷任务", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSwitchOff(final SwitchView switchView) {
        PreferencesUtils.put(activity.context, "userButtonControl", "isUseZeroButton",
                activity.zeroButtonSwitch.isOpened());
        // Same order as onSwitchOn: store the state, set the flag, then rebuild or show the toast.
        activity.zeroButtonMode = false;
        if (activity.currentDataBean != null) {
            activity.buildChoiceList(activity.currentDataBean, activity.currentSubitemIndex);
        }
        else {
            Toast.makeText(activity.context, "没有评卷任务", Toast.LENGTH_SHORT).show();
        }
    }
}
