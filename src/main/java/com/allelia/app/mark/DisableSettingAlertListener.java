/*
 * Turns off the settings alert for good. It saves "isSettingAlert" as false, mirrors that value in
 * the activity's settingAlert field so the current session agrees, and then closes the dialog.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

import com.allelia.app.mark.utils.ButtonConfigPrefs;

/**
 * 功能：确认关闭设置提示确认监听
 */
class DisableSettingAlertListener implements DialogInterface.OnClickListener {

    final MarkActivity activity;

    DisableSettingAlertListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ButtonConfigPrefs.putBoolean(activity.context, "userButtonControl", "isSettingAlert", false);
        activity.settingAlert = false;
        dialogInterface.dismiss();
    }
}
