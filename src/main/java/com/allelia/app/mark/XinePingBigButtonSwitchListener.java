/*
 * Toggles the big-button layout of the XinePing marking screen. Each callback stores the switch
 * state, updates bigButtonMode and then redraws. The choice list is rebuilt for the current paper
 * and subitem, and the action buttons are rebuilt inside markFrame.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.PreferencesUtils;
import com.allelia.app.mark.view.SwitchView;

/**
 * Persists the big-button setting and rebuilds the controls for the new mode.
 */
class XinePingBigButtonSwitchListener implements SwitchView.OnStateChangedListener {
    final MarkXinePingActivity activity;

    XinePingBigButtonSwitchListener(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(final SwitchView switchView) {
        // Stores the switch's own isOpened state, so the preference follows what the view reports.
        PreferencesUtils.put(activity.context, "userButtonControl", "isBigButton",
                activity.bigButtonSwitch.isOpened());
        // Set before the rebuilds below so that they run with the new mode.
        activity.bigButtonMode = true;
        // The choice list needs a loaded paper. The action buttons are rebuilt even when none is
        // loaded.
        if (activity.currentDataBean != null) {
            activity.buildChoiceList(activity.currentDataBean, activity.currentSubitemIndex);
        }
        activity.setupActionButtons(activity.markFrame);
    }

    @Override
    public void onSwitchOff(final SwitchView switchView) {
        PreferencesUtils.put(activity.context, "userButtonControl", "isBigButton",
                activity.bigButtonSwitch.isOpened());
        // Mirrors onSwitchOn with the flag cleared, in the same order: store, set the flag, then
        // rebuild.
        activity.bigButtonMode = false;
        if (activity.currentDataBean != null) {
            activity.buildChoiceList(activity.currentDataBean, activity.currentSubitemIndex);
        }
        activity.setupActionButtons(activity.markFrame);
    }
}
