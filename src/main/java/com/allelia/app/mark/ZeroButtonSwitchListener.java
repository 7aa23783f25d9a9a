/*
 * Persists the zero-button switch and mirrors it into the activity's zeroButton flag. The all-zero
 * button is shown when the switch is on and removed from the layout when it is off.
 */
package com.allelia.app.mark;

import android.view.View;

import com.allelia.app.mark.utils.ButtonConfigPrefs;
import com.allelia.app.mark.view.SwitchView;

class ZeroButtonSwitchListener implements SwitchView.OnStateChangedListener {
    final MarkActivity activity;

    ZeroButtonSwitchListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(SwitchView view) {
        // The stored value is what the switch reports at callback time, read before the flag
        // changes.
        ButtonConfigPrefs.putBoolean(activity.context, "userButtonControl", "isUseZeroButton", activity.zeroButtonSwitch.isOpened());
        activity.zeroButton = true;
        activity.allZeroButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwitchOff(SwitchView view) {
        ButtonConfigPrefs.putBoolean(activity.context, "userButtonControl", "isUseZeroButton", activity.zeroButtonSwitch.isOpened());
        activity.zeroButton = false;
        activity.allZeroButton.setVisibility(View.GONE);
    }
}
