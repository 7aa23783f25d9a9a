/*
 * Handles the response to a request for a page of already-marked papers. Every exit path, on
 * success or failure, sets reviewAllowed back to true so that another request can be made. A
 * non-empty list shows the first paper's id and total and passes that paper to updateBufferTask.
 * An empty list either reports that nothing is left, or clears the scoring state and moves on to
 * the next task.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.BufferBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 功能：缓存列表加载回调
 */
class BufferLoadCallback extends ApiCallback<BufferBean> {

    final MarkActivity activity;
    /**
     * Fixed at construction and read only in the empty-list case: 1 reports the end, and any other
     * value falls through to the reset.
     */
    final int direction;

    BufferLoadCallback(MarkActivity activity, int direction) {
        this.activity = activity;
        this.direction = direction;
    }

    @Override
    public void onFailure(Call<BufferBean> call, Throwable t) {
        ToastUtils.show(activity.context, ExceptionHandle.handle(t).message);
        activity.reviewAllowed = true;
    }

    @Override
    public void onSuccess(Call<BufferBean> call, BufferBean result) {
        // Server time is stored before the flag check, so it is updated even on a rejected
        // response.
        activity.beginTime = result.getSystime();
        // Only flag "1" counts as success; a null flag is treated as failure.
        if (result.getFlag() == null || !result.getFlag().equals("1")) {
            ToastUtils.show(activity.context, result.getMsg());
            activity.reviewAllowed = true;
            return;
        }
        BufferBean.DataBean bufferData = result.getData();
        if (bufferData == null) {
            ToastUtils.show(activity.context, "回评失败");
            activity.reviewAllowed = true;
            return;
        }
        List<BufferBean.DataBean.BufferTaskBean> bufferTasks = bufferData.getBufferTask();
        if (bufferTasks == null) {
            ToastUtils.show(activity.context, "没有回评数据");
            activity.reviewAllowed = true;
            return;
        }
        if (bufferTasks.size() > 0) {
            Logger.d(bufferTasks.get(0).toString());
            BufferBean.DataBean.BufferTaskBean firstTask = bufferTasks.get(0);
            // A whole total prints without decimals: 12.0 becomes "12分", while 12.5 stays "12.5分".
            ToastUtils.show(activity.context, "当前回评密号:" + firstTask.getEncryptid()
                    + "   总分:" + (firstTask.getMarksum() % 1.0f == 0.0f ? (int) firstTask.getMarksum() + "分" : firstTask.getMarksum() + "分"));
            // Kept so that the empty-list branch below can tell whether a paper has already been
            // shown; the reset there sets it back to empty.
            activity.createTime = bufferTasks.get(0).getCreatetime();
            activity.updateBufferTask(bufferTasks.get(0));
        } else {
            // The list is empty and no paper has been shown yet, so there is nothing to review.
            if (activity.createTime.equals("")) {
                ToastUtils.show(activity.context, "暂无回评卷");
                activity.reviewAllowed = true;
                return;
            }
            if (direction == 1) {
                ToastUtils.show(activity.context, "已回评至最后一份");
                activity.reviewAllowed = true;
                return;
            }
            // Leaving review: clears the totals and texts, marks each subitem "-1" in both
            // subitemScores and the mark view, and then advances currentTask.
            activity.createTime = "";
            activity.totalScore = "0";
            activity.totalText.setText("");
            activity.subitemMarkText.setText("");
            activity.subitemScores = new ArrayList<>();
            for (int i = 0; i < activity.subitems.size(); i++) {
                activity.subitemScores.add(i, "-1");
            }
            activity.totalText.setText("" + activity.totalScore);
            for (int i = 0; i < activity.subitems.size(); i++) {
                // Uses set rather than add, so markView.scores must already hold at least
                // subitems.size() entries.
                activity.markView.scores.set(i, "-1");
            }
            activity.currentSubitem = 0;
            activity.currentTask++;
            // Stepping past the last task triggers a fresh load instead of indexing beyond the
            // list.
            if (activity.currentTask == activity.taskList.size()) {
                activity.loadTaskList();
            } else {
                activity.showTask(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
            }
        }
        activity.reviewAllowed = true;
    }
}
