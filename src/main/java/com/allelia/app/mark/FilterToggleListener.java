package com.allelia.app.mark;

import com.allelia.app.mark.view.CustomFilterDialog;

/**
 * 功能：筛选弹窗开关回调
 */
class FilterToggleListener implements CustomFilterDialog.ToggleListener {

    /**
     * Passes the toggle state straight to showTimePicker (true: start time, false: end time).
     */
    final MarkActivity activity;

    FilterToggleListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggled(boolean isStart) {
        activity.showTimePicker(isStart);
    }
}
