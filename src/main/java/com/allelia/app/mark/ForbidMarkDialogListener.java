/*
 * Confirms the forbidden-marking dialog shown by SubmitMarkCallback. It posts a
 * BackToAllocatingEvent, opens AllocatingTaskctivity, clears "isMarkExits", and finishes the
 * activity held by the owning callback.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;
import android.content.Intent;

import com.allelia.app.mark.event.BackToAllocatingEvent;
import com.allelia.app.mark.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：禁止评卷提示框确认监听
 */
class ForbidMarkDialogListener implements DialogInterface.OnClickListener {

    final SubmitMarkCallback owner;

    ForbidMarkDialogListener(SubmitMarkCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // Unlike the confirm-allocating path, no teacherid or projectId extras are added to this
        // intent.
        Intent intent = new Intent(owner.activity, AllocatingTaskctivity.class);
        EventBus.getDefault().post(new BackToAllocatingEvent());
        owner.activity.startActivity(intent);
        SpUtils.putBoolean(owner.activity, "usermark", "isMarkExits", false);
        owner.activity.finish();
    }
}
