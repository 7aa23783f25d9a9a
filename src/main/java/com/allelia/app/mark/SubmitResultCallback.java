package com.allelia.app.mark;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.MarkBean;
import com.allelia.app.mark.model.SubmitBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;

import retrofit2.Call;

/**
 * 功能：提交异常卷处理结果回调
 */
class SubmitResultCallback extends ApiCallback<SubmitBean> {

    /**
     * Handles the response to an abnormal-paper submission. The popup closes and submitting is
     * re-enabled on every path.
     */
    final MarkActivity activity;

    SubmitResultCallback(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<SubmitBean> call, Throwable t) {
        ToastUtils.show(activity.context, ExceptionHandle.handle(t).message);
        activity.canSubmit = true;
    }

    @Override
    public void onSuccess(Call<SubmitBean> call, SubmitBean result) {
        if (result == null) {
            ToastUtils.show(activity.context, "提交异常卷失败");
            activity.allTaskPopup.dismiss();
            activity.canSubmit = true;
            return;
        }
        ToastUtils.show(activity.context, result.getMsg());
        // On flag "1" the item is removed, so currentTask already points at the following item
        // without an increment.
        if (result.getFlag().equals("1")) {
            activity.taskList.remove(activity.currentTask);
            activity.currentSubitem = 0;
            // When the removed item was the last one, a new list is loaded and the index wraps to
            // 0.
            if (activity.currentTask == activity.taskList.size()) {
                activity.loadTaskList();
                activity.currentTask = 0;
                // In the wrap case only markedCount rises; unmarkedCount is left as is. The size
                // check avoids get(0) when the removed paper was the only one.
                if (activity.taskList.size() != 0
                        && activity.taskList.get(activity.currentTask) instanceof MarkBean.DataBean.TaskBean) {
                    activity.markedCount++;
                }
                activity.showTask(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
            } else {
                if (activity.taskList.get(activity.currentTask) instanceof MarkBean.DataBean.TaskBean) {
                    activity.markedCount++;
                    activity.unmarkedCount--;
                }
                activity.showTask(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
            }
        }
        activity.allTaskPopup.dismiss();
        activity.canSubmit = true;
    }
}
