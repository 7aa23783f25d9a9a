/*
 * Reacts to a mobile-data notice by setting networkAvailable on MarkActivity. Unless exitedFlag is
 * set, it then shows a dialog asking whether to keep marking. The confirm and exit buttons go to
 * ContinueMarkingListener and ExitClickListener, and each is given this listener so it can reach
 * the activity.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.utils.NetworkStateUtils;
import com.allelia.app.mark.view.CustomDialog;

class ModeSwitchListener implements NetworkStateUtils.MobileDataCallback {
    final MarkActivity activity;

    ModeSwitchListener(MarkActivity markActivity) {
        this.activity = markActivity;
    }

    @Override
    public void onMobileDataMode() {
        this.activity.networkAvailable = true;
        if (!this.activity.exitedFlag) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this.activity);
            builder.setMessage("当前处于移动数据模式，是否继续评卷");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new ContinueMarkingListener(this));
            builder.setNegativeButton("退出", new ExitClickListener(this));
            builder.create().show();
        }
    }
}
