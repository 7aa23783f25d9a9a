package com.allelia.app.mark;

import android.content.DialogInterface;

/**
 * Cancel on the all-zero confirmation. The scores from before the zeros are shown again and
 * markView points at the first unscored subitem.
 */
class ZeroScoreCancelClickListener implements DialogInterface.OnClickListener {
    final MarkXinePingActivity activity;

    ZeroScoreCancelClickListener(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        // Puts back the scores the zeros covered, so they are not taken for marks.
        activity.fillScoreMarks(activity.scoreList);
        // 找到第一个未打分（-1）的小题
        int i = 0;
        while (true) {
            // With no -1 entry the search falls back to 0. For example, [2, -1, 3] selects 1 and
            // [2, 3] selects 0.
            if (i >= activity.scoreList.size()) {
                i = 0;
                break;
            }
            if (activity.scoreList.get(i) == -1.0f) {
                break;
            }
            ++i;
        }
        int selected = i;
        if (i == activity.scoreList.size()) {
            selected = activity.scoreList.size() - 1;
        }
        activity.markView.selectedIndex = selected;
        dialogInterface.dismiss();
        // canSubmit is restored so the marker can edit and submit again.
        activity.canSubmit = true;
        System.out.println("全零弹窗取消按钮" + activity.canSubmit);
    }
}
