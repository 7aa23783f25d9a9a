/*
 * Applies the filter chosen in the filter dialog. It logs a "click_filter" analytics event,
 * restarts paging, and reloads the reviewed papers with the given score and time bounds.
 */
package com.allelia.app.mark;

import android.content.DialogInterface;

import com.allelia.app.mark.view.CustomFilterDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能：应用筛选条件回调
 */
class FilterConfirmListener implements CustomFilterDialog.FilterListener {

    final MarkActivity activity;

    FilterConfirmListener(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterConfirm(DialogInterface dialogInterface, String timeFrom, String timeTo, String scoreFrom, String scoreTo) {
        MobclickAgent.onEvent(activity.context, "click_filter");
        activity.pageNo = 1;
        // Both counters are reset before the load, so the new filter starts at its first result
        // rather than at the old position.
        activity.bufferIndex = 0;
        activity.loadBufferTasks("", scoreFrom, scoreTo, timeFrom, timeTo);
        dialogInterface.dismiss();
    }
}
