/*
 * Handles the server reply to a submitted mark, and re-enables canSubmit first on every reply
 * path. The message text picks the outcome: forbidden, timeout, cannot-review and any other
 * failure each get a one-button dialog with its own listener. On success it clears the scoring
 * state, updates the counts, and then either reloads reviewed papers or moves to the next task.
 * Those listeners receive this callback as owner and reach the activity through it.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.MarkBean;
import com.allelia.app.mark.model.SubmitBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;
import com.allelia.app.mark.view.CustomDialogOnlyYes;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * 功能：提交评卷结果回调
 */
class SubmitMarkCallback extends ApiCallback<SubmitBean> {

    final MarkActivity activity;

    SubmitMarkCallback(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<SubmitBean> call, Throwable t) {
        ToastUtils.show(activity.context, ExceptionHandle.handle(t).message);
        activity.canSubmit = true;
    }

    @Override
    public void onSuccess(Call<SubmitBean> call, SubmitBean result) {
        // Set before the null check, so even an empty reply unblocks submitting.
        activity.canSubmit = true;
        if (result == null) return;
        String msg = result.getMsg();
        // Checked before the flag, so this message wins even when the flag is "1".
        if (msg.contains("禁止评卷")) {
            CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity.context);
            builder.setMessage("当前禁止评卷");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new ForbidMarkDialogListener(this));
            builder.create().show();
            return;
        }
        // Success needs both flag "1" and a message containing "操作成功"; failing either one leads
        // here.
        if (!result.getFlag().equals("1") || !msg.contains("操作成功")) {
            // An exact match for the timeout text, unlike the contains checks around it.
            if (msg.equals("网络超时，请重新登录！")) {
                CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity.context);
                builder.setMessage(result.getMsg());
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new NetworkTimeoutLoginListener(this));
                builder.create().show();
            } else if (msg.contains("该试卷已经生成了其他任务,不能回评")) {
                CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity.context);
                builder.setMessage(result.getMsg());
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new ResetScoreListener(this));
                builder.create().show();
            } else {
                CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity.context);
                builder.setMessage(result.getMsg());
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new LoginRedirectListener(this));
                builder.create().show();
            }
            return;
        }

        // On success, resets the total, createTime and texts, and fills subitemScores and
        // markView.scores with "-1" for each subitem, so the next paper starts unscored.
        activity.beginTime = result.getSystime();
        activity.totalScore = "0";
        activity.createTime = "";
        activity.totalText.setText("");
        activity.subitemMarkText.setText("");
        activity.subitemScores = new ArrayList<>();
        for (int i = 0; i < activity.subitems.size(); i++) {
            activity.subitemScores.add(i, "-1");
        }
        activity.totalText.setText("" + activity.totalScore);
        for (int i = 0; i < activity.subitems.size(); i++) {
            activity.markView.scores.set(i, "-1");
        }
        activity.currentSubitem = 0;
        // The counts change only when the submitted entry is a TaskBean.
        if (activity.taskList.get(activity.currentTask) instanceof MarkBean.DataBean.TaskBean) {
            activity.markedCount++;
            activity.unmarkedCount--;
        }
        // In review mode, or once the item is finished, the next reviewed page is loaded with the
        // stored filters, and the task index is not advanced.
        if (activity.itemFinished || activity.inBufferReview) {
            activity.loadBufferTasks("", activity.filterScoreFrom, activity.filterScoreTo, activity.filterTimeFrom, activity.filterTimeTo);
            return;
        }
        // A limit of "-1" skips this check; otherwise the count is compared after the increment
        // above. For example, with limit "50", a markedCount of 49 before the submit becomes 50,
        // and the dialog shows.
        if (!activity.teacher.getTeacherMaxWorkCnt().equals("-1")
                && activity.markedCount >= Integer.parseInt(activity.teacher.getTeacherMaxWorkCnt())) {
            CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity.context);
            builder.setMessage("当前评卷已达到最大评卷量");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new MaxMarkDialogListener(this));
            builder.create().show();
        }
        // The dialog does not stop this step, so the next task is still shown or loaded behind it.
        activity.currentTask++;
        // Past the last index, a new list is loaded instead of showing an entry.
        if (activity.currentTask == activity.taskList.size()) {
            activity.loadTaskList();
        } else {
            activity.showTask(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
        }
    }
}
