/*
 * Keeps the auto-commit switch, its stored preference and the activity's autoCommitMode flag in
 * step. Both callbacks write the same "isAutoCommit" entry under "userButtonControl" and differ
 * only in the flag they set.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.PreferencesUtils;
import com.allelia.app.mark.view.SwitchView;

/**
 * Persists the auto-commit option and sets autoCommitMode. Nothing on screen changes here.
 */
class XinePingAutoCommitSwitchListener implements SwitchView.OnStateChangedListener {
    final MarkXinePingActivity activity;

    XinePingAutoCommitSwitchListener(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchOn(final SwitchView switchView) {
        // Stores the switch's own isOpened state, so the preference follows what the view reports.
        PreferencesUtils.put(activity.context, "userButtonControl", "isAutoCommit",
                activity.autoCommitSwitch.isOpened());
        // The in-memory flag is set from which callback ran, not from isOpened, so it follows the
        // callback even if the two disagree.
        activity.autoCommitMode = true;
    }

    @Override
    public void onSwitchOff(final SwitchView switchView) {
        PreferencesUtils.put(activity.context, "userButtonControl", "isAutoCommit",
                activity.autoCommitSwitch.isOpened());
        activity.autoCommitMode = false;
    }
}
