/*
 * Handles NetworkStateUtils reporting mobile data for MarkXinePingActivity by raising a
 * CustomDialog whose two buttons are built around this listener.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.NetworkStateUtils;
import com.allelia.app.mark.view.CustomDialog;

class NetworkChangeListener implements NetworkStateUtils.MobileDataCallback {
    final MarkXinePingActivity activity;

    NetworkChangeListener(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    /**
     * networkConnected is set before the user chooses. OK only closes the dialog and keeps
     * marking, while Exit finishes MarkXinePingActivity.
     */
    @Override
    public void onMobileDataMode() {
        // Set unconditionally, so the flag stays true even if the user then picks Exit.
        activity.networkConnected = true;
        CustomDialog.Builder builder = new CustomDialog.Builder(activity);
        builder.setMessage("当前处于移动数据模式，是否继续评卷");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DismissClickListener(this));
        builder.setNegativeButton("退出", new FinishClickListener(this));
        // A new dialog is built and shown on every callback; no earlier one is reused.
        builder.create().show();
    }
}
