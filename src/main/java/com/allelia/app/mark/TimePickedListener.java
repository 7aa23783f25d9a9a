/*
 * Receives the date chosen in the time picker and rebuilds the filter dialog with it. The same
 * filterBuilder is reused for each pick. isStart, fixed at construction, decides whether the date
 * becomes the start time or the end time. The old dialog is dismissed, and a new one is created,
 * shown, centred and sized to the screen.
 */
package com.allelia.app.mark;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bigkoo.pickerview.d.e;
import com.allelia.app.mark.utils.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 功能：时间选择回调
 */
class TimePickedListener implements e {

    final MarkActivity activity;
    final boolean isStart;

    TimePickedListener(MarkActivity activity, boolean isStart) {
        this.activity = activity;
        this.isStart = isStart;
    }

    @Override
    public void a(Date date, View view) {
        // Without a builder there is nothing to rebuild, so the pick is ignored.
        if (activity.filterBuilder == null) return;
        if (activity.filterDialog != null) {
            activity.filterDialog.dismiss();
        }
        if (isStart) {
            // Formatted with 24-hour hours and seconds, in the device's default time zone.
            activity.filterDialog = activity.filterBuilder.setTimeFrom(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)).create();
        } else {
            activity.filterDialog = activity.filterBuilder.setTimeTo(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date)).create();
        }
        activity.filterDialog.show();
        Window window = activity.filterDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The cast applies to the screen size before the integer math. A 1920-wide screen gives
        // 1920*3/5 = 1152, and a 1080-high screen gives 6480/7 = 925, with the remainder dropped.
        params.width = (int) DisplayUtils.getScreenWidth(activity.context) * 3 / 5;
        params.height = (int) DisplayUtils.getScreenHeight(activity.context) * 6 / 7;
        window.setAttributes(params);
    }
}
