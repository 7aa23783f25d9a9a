/*
 * Each instance is bound to one problem-image type. A click submits the current task with score 0
 * and that type's dictionary id, then closes the abnormal-paper dialog.
 */
package com.allelia.app.mark;

import android.view.View;

import com.allelia.app.mark.model.MarkBean;

/**
 * 功能：点击提交所选的异常卷类型
 */
class ProblemImageListener implements View.OnClickListener {

    final MarkActivity activity;
    final MarkBean.DataBean.ProblemImageBean problemImage;

    ProblemImageListener(MarkActivity activity, MarkBean.DataBean.ProblemImageBean problemImage) {
        this.activity = activity;
        this.problemImage = problemImage;
    }

    @Override
    public void onClick(View view) {
        // The submission is started before the dialog is dismissed.
        activity.submitScore(0.0f, activity.currentTask, problemImage.getDictionaryid());
        activity.abnormalDialog.dismiss();
    }
}
