/*
 * Applies the server's answer to an exception-paper submission to MarkXinePingActivity's task
 * list, counters and popup. On acceptance the current paper leaves taskList and the paper now at
 * currentTaskIndex, or the first one when the removed paper was last, is shown through
 * showCurrentTask. markedCount and unmarkedCount change only when that paper is a TaskBean. Every
 * outcome, failure included, sets canSubmit back to true.
 */
package com.allelia.app.mark;

import android.widget.Toast;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.MarkXinePingBean;
import com.allelia.app.mark.model.SubmitBean;
import com.allelia.app.mark.utils.ExceptionHandle;

import retrofit2.Call;

/**
 * Reply to an exception-paper submission. On flag "1" the paper leaves taskList and the next one
 * is shown.
 */
class ProblemSubmitCallback extends ApiCallback<SubmitBean> {
    final MarkXinePingActivity activity;

    ProblemSubmitCallback(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final Call<SubmitBean> call, final Throwable t) {
        // ExceptionHandle maps the throwable to a message; the task list and popup are left as
        // they were.
        Toast.makeText(activity.context, ExceptionHandle.handle(t).message, Toast.LENGTH_SHORT).show();
        // canSubmit is reopened so another submission can be made after the failure.
        activity.canSubmit = true;
    }

    @Override
    public void onSuccess(final Call<SubmitBean> call, final SubmitBean submitBean) {
        if (submitBean != null) {
            // getFlag is dereferenced directly; any flag other than "1" skips the list changes but
            // still toasts the message.
            if (submitBean.getFlag().equals("1")) {
                // After removal the same index names the following task, so currentTaskIndex is
                // not advanced.
                activity.taskList.remove(activity.currentTaskIndex);
                // Index equal to size means the removed paper was the last one. skipTask runs and
                // the index wraps to 0.
                if (activity.currentTaskIndex == activity.taskList.size()) {
                    // Example: with [A, B, C] and index 2, removing C leaves size 2, equal to the
                    // index, so skipTask runs and then the index becomes 0.
                    activity.skipTask();
                    activity.currentTaskIndex = 0;
                    // The size check avoids get(0) on an empty list. Only markedCount grows here;
                    // unmarkedCount is unchanged.
                    if (activity.taskList.size() != 0
                            && activity.taskList.get(activity.currentTaskIndex)
                                instanceof MarkXinePingBean.DataBean.TaskBean) {
                        ++activity.markedCount;
                    }
                    // Runs even when the list is now empty, with index 0.
                    activity.showCurrentTask(activity.imagePrefix,
                            activity.imageSuffixes, activity.currentTaskIndex);
                }
                else {
                    // The counters are judged by the task now at the index, which is the one after
                    // the removed paper.
                    if (activity.taskList.get(activity.currentTaskIndex)
                            instanceof MarkXinePingBean.DataBean.TaskBean) {
                        // Example: with [A, B, C] and index 0, removing A puts B at index 0; if B
                        // is a TaskBean, markedCount goes up by one and unmarkedCount down by one.
                        ++activity.markedCount;
                        --activity.unmarkedCount;
                    }
                    // The paper now shown starts from its first subitem.
                    activity.currentSubitemIndex = 0;
                    activity.showCurrentTask(activity.imagePrefix,
                            activity.imageSuffixes, activity.currentTaskIndex);
                }
            }
            // The message is shown and the popup closed whatever the flag. canSubmit is restored
            // on every reply.
            Toast.makeText(activity.context, submitBean.getMsg(), Toast.LENGTH_SHORT).show();
            activity.examPopup.dismiss();
        }
        else {
            // A null reply gets a fixed failure text, and the popup still closes.
            Toast.makeText(activity.context, "提交异常卷失败", Toast.LENGTH_SHORT).show();
            activity.examPopup.dismiss();
        }
        activity.canSubmit = true;
    }
}
