/*
 * Handles the reply to a score submission. A message containing the forbidden text opens a dialog
 * that leads to SelectActivity. Flag "1" with the success text clears the scores, updates the
 * counters, may warn about the maximum workload, and advances to the next task. Any other reply
 * shows its own message in a dialog. canSubmit gates further submits; failure and most replies set
 * it back to true, while reaching the end of the batch leaves it unchanged.
 */
package com.allelia.app.mark;

import android.widget.Toast;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.MarkXinePingBean;
import com.allelia.app.mark.model.SubmitBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.view.CustomDialogOnlyYes;

import java.util.ArrayList;

import retrofit2.Call;

class ScoreSubmitCallback extends ApiCallback<SubmitBean> {
    final MarkXinePingActivity activity;

    ScoreSubmitCallback(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final Call<SubmitBean> call, final Throwable t) {
        Toast.makeText(activity.context, ExceptionHandle.handle(t).message, Toast.LENGTH_SHORT).show();
        // Re-enabled on failure so the marker can submit again after a network error.
        activity.canSubmit = true;
    }

    @Override
    public void onSuccess(final Call<SubmitBean> call, final SubmitBean submitBean) {
        // nextBatchRequested records that skipTask ran, in which case canSubmit stays as this
        // method found it.
        boolean nextBatchRequested = false;
        System.out.println(submitBean.toString());
        activity.beginTime = submitBean.getSystime();
        if (submitBean != null) {
            // This check comes first and matches on message text, so it wins even when the flag is
            // "1".
            if (submitBean.getMsg().contains("禁止评卷")) {
                final CustomDialogOnlyYes.Builder builder =
                        new CustomDialogOnlyYes.Builder(activity.context);
                builder.setMessage("当前禁止评卷");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new ForbiddenDialogClickListener(this));
                builder.create().show();
            }
            // 正常流程（操作成功）
            else if (submitBean.getFlag().equals("1") && submitBean.getMsg().contains("操作成功")) {
                // Every subitem goes back to -1 (unscored) in both scoreList and markView.scores.
                // markView.scores must already hold at least subitemList.size() entries, or set
                // throws.
                activity.totalScore = 0.0f;
                activity.totalScoreText.setText("0");
                activity.subitemMarkText.setText("");
                activity.scoreList = new ArrayList<Float>();
                for (int i = 0; i < activity.subitemList.size(); i++) {
                    activity.scoreList.add(i, -1.0f);
                }
                activity.totalScoreText.setText("" + activity.totalScore);

                for (int j = 0; j < activity.subitemList.size(); j++) {
                    activity.markView.scores.set(j, "-1");
                }
                activity.currentSubitemIndex = 0;

                // Only new-task beans are counted. A BufferTaskBean at this index, which is a
                // reviewed paper, leaves markedCount and unmarkedCount as they were.
                if (activity.taskList.get(activity.currentTaskIndex)
                        instanceof MarkXinePingBean.DataBean.TaskBean) {
                    ++activity.markedCount;
                    --activity.unmarkedCount;
                }

                // A maximum of "-1" turns the limit off. Otherwise, with a limit of 50, the dialog
                // opens once markedCount reaches 50. The dialog does not stop the advance below,
                // which still runs.
                if (!activity.teacherBean.getTeacherMaxWorkCnt().equals("-1") &&
                        activity.markedCount >= Integer.parseInt(activity.teacherBean.getTeacherMaxWorkCnt())) {
                    final CustomDialogOnlyYes.Builder builder =
                            new CustomDialogOnlyYes.Builder(activity.context);
                    builder.setMessage("当前评卷已达到最大评卷量");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定",
                            new MaxWorkDialogClickListener(this));
                    builder.create().show();
                }

                // For example, with 10 tasks at index 9 the index becomes 10, equal to the size,
                // so skipTask runs and canSubmit is left as it was.
                ++activity.currentTaskIndex;
                if (activity.currentTaskIndex == activity.taskList.size()) {
                    activity.skipTask();
                    nextBatchRequested = true;
                }
                else {
                    activity.showCurrentTask(activity.imagePrefix,
                            activity.imageSuffixes, activity.currentTaskIndex);
                }
            }
            else {
                // Any reply that is neither forbidden nor a success lands here and shows the
                // server's message as is.
                final CustomDialogOnlyYes.Builder builder =
                        new CustomDialogOnlyYes.Builder(activity.context);
                builder.setMessage(submitBean.getMsg());
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new SubmitFailedDialogClickListener(this));
                builder.create().show();
            }
        }
        if (!nextBatchRequested) {
            activity.canSubmit = true;
        }
        System.out.println("提交分数完成" + activity.canSubmit);
    }
}
