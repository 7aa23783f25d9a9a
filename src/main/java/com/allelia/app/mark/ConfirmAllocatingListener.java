/*
 * On confirmation, sets the "isMarkExits" flag to false and posts a BackToAllocatingEvent. It then
 * opens AllocatingTaskctivity with the current teacherId and projectId and finishes this activity.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;
import android.content.Intent;

import com.allelia.app.mark.event.BackToAllocatingEvent;
import com.allelia.app.mark.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：重新分配任务确认监听
 */
class ConfirmAllocatingListener implements DialogInterface.OnClickListener {

    final MarkActivity activity;

    ConfirmAllocatingListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        SpUtils.putBoolean(activity, "usermark", "isMarkExits", false);
        Intent intent = new Intent(activity, AllocatingTaskctivity.class);
        EventBus.getDefault().post(new BackToAllocatingEvent());
        intent.putExtra("teacherid", activity.teacherId);
        intent.putExtra("projectId", activity.projectId);
        // finish is called after startActivity, so the allocating screen takes this screen's
        // place.
        activity.startActivity(intent);
        activity.finish();
    }
}
