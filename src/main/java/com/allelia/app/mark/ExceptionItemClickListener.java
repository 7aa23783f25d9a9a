/*
 * Click handler for one problem-image choice. It submits the current task with a score of 0 and a
 * remark that puts the choice's dictionary name in brackets after a fixed prefix, then closes the
 * activity's dialog.
 */
package com.allelia.app.mark;

import android.view.View;

import com.allelia.app.mark.model.MarkXinePingBean;

class ExceptionItemClickListener implements View.OnClickListener {
    final MarkXinePingActivity activity;
    final MarkXinePingBean.DataBean.ProblemImageBean problemImage;

    ExceptionItemClickListener(final MarkXinePingActivity activity,
                               final MarkXinePingBean.DataBean.ProblemImageBean problemImage) {
        this.activity = activity;
        this.problemImage = problemImage;
    }

    @Override
    public void onClick(final View view) {
        // The score is 0.0f whatever the choice, so only the remark tells the choices apart.
        activity.submitProblemTask(0.0f, activity.currentTaskIndex,
                "异常卷[" + problemImage.getDictionaryname() + "]");
        activity.dialog.dismiss();
    }
}
