/*
 * Handles the reply when the marker steps to the previous or next reviewed paper; up equal to 1
 * means previous, and any other value means next. A found paper is saved into the activity along
 * with its creation time, which marks the position in the review history. An empty list while
 * stepping forward from a reviewed paper clears the review scores and moves marking to the next
 * task, or calls skipTask at the end of the list. Every success path ends with canReview set true.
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

class PreviousNextBufferCallback extends ApiCallback<BufferBean> {
    final MarkXinePingActivity activity;
    final int up;

    PreviousNextBufferCallback(final MarkXinePingActivity activity, final int up) {
        this.activity = activity;
        this.up = up;
    }

    @Override
    public void onFailure(final Call<BufferBean> call, final Throwable t) {
        ToastUtils.show(activity.context, ExceptionHandle.handle(t).message);
        // A failed request must not block later review requests.
        activity.canReview = true;
    }

    @Override
    public void onSuccess(final Call<BufferBean> call, final BufferBean bufferBean) {
        // The server time is taken before the flag check, so beginTime updates even on a rejected
        // reply.
        activity.beginTime = bufferBean.getSystime();
        if (bufferBean.getFlag() == null || !bufferBean.getFlag().equals("1")) {
            ToastUtils.show(activity.context, bufferBean.getMsg());
        }
        else {
            final BufferBean.DataBean data = bufferBean.getData();
            if (data != null) {
                final List<BufferBean.DataBean.BufferTaskBean> bufferTask = data.getBufferTask();
                if (bufferTask != null) {
                    // Only the first returned task is used; any others in the list are ignored.
                    if (bufferTask.size() > 0) {
                        Logger.d(bufferTask.get(0).toString());
                        if (up == 1) {
                            ToastUtils.show(activity.context, "上一份");
                        }
                        else {
                            ToastUtils.show(activity.context, "下一份");
                        }
                        // createTime stays non-empty while a reviewed paper is shown, and the
                        // empty-list branches below test it to know where the marker is.
                        activity.createTime = bufferTask.get(0).getCreatetime();
                        activity.saveBufferTask(bufferTask.get(0));
                    }
                    // 没有回评数据
                    else if (activity.createTime.equals("")) {
                        // An empty createTime means no reviewed paper is open, so there was
                        // nothing to step to in either direction.
                        ToastUtils.show(activity.context, "暂无回评卷");
                    }
                    // 已回评至最后一份
                    else if (up == 1) {
                        // Stepping back with no older paper leaves the shown reviewed paper and
                        // createTime unchanged.
                        ToastUtils.show(activity.context, "已回评至最后一份");
                    }
                    else {
                        // ====== 以下为回到当前评阅卷的重置逻辑 ======
                        activity.createTime = "";
                        // Scores reset as after a submit: each subitem gets -1, meaning unscored.
                        // With 3 subitems, scoreList becomes [-1, -1, -1] and the total shows 0.0.
                        activity.totalScore = 0.0f;
                        activity.totalScoreText.setText("");
                        activity.subitemMarkText.setText("");
                        activity.scoreList = new ArrayList<Float>();
                        for (int i = 0; i < activity.subitemList.size(); i++) {
                            activity.scoreList.add(i, -1.0f);
                        }
                        activity.totalScoreText.setText("" + activity.totalScore);

                        for (int j = 0; j < activity.subitemList.size(); j++) {
                            // markView.scores must already hold at least subitemList.size()
                            // entries, or set throws.
                            activity.markView.scores.set(j, "-1");
                        }
                        activity.currentSubitemIndex = 0;

                        // For example, with 5 tasks at index 4 the index becomes 5, equal to the
                        // size, so skipTask runs instead of showCurrentTask.
                        ++activity.currentTaskIndex;
                        if (activity.currentTaskIndex == activity.taskList.size()) {
                            activity.skipTask();
                        }
                        else {
                            activity.showCurrentTask(activity.imagePrefix,
                                    activity.imageSuffixes, activity.currentTaskIndex);
                        }
                    }
                }
                else {
                    ToastUtils.show(activity.context, "没有回评数据");
                }
            }
            else {
                ToastUtils.show(activity.context, "回评失败");
            }
        }
        activity.canReview = true;
    }
}
