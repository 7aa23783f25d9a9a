/*
 * Handles the reply to a request for a new batch of marking tasks. With flag "1", data and at
 * least one task, each new task is copied into a MarkXinePingBean task, and the activity's list,
 * hasTask flag and unmarkedCount are replaced. Otherwise the list is cleared and a no-task dialog
 * appears. Any non-null reply resets the current index to 0 and shows and loads that task.
 * canSubmit is set back to true on every success, null body included, but not on failure.
 */
package com.allelia.app.mark;

import android.widget.Toast;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.MarkXinePingBean;
import com.allelia.app.mark.model.NewTaskBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.view.CustomDialogOnlyYes;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

class NewTaskCallback extends ApiCallback<NewTaskBean> {
    final MarkXinePingActivity activity;

    NewTaskCallback(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final Call<NewTaskBean> call, final Throwable t) {
        Toast.makeText(activity.context, ExceptionHandle.handle(t).message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(final Call<NewTaskBean> call, final NewTaskBean newTaskBean) {
        if (newTaskBean != null) {
            if (newTaskBean.getData() != null && "1".equals(newTaskBean.getFlag())) {
                // Raw list, because taskList elsewhere also holds BufferTaskBean entries and is
                // cast per element.
                final List list = new ArrayList();
                if (newTaskBean.getData().getTask().size() > 0) {
                    for (int i = 0; i < newTaskBean.getData().getTask().size(); i++) {
                        final MarkXinePingBean.DataBean.TaskBean taskBean = new MarkXinePingBean.DataBean.TaskBean();
                        final NewTaskBean.DataBean.TaskBean newTask =
                                newTaskBean.getData().getTask().get(i);
                        taskBean.setTaskid(newTask.getTaskid());
                        taskBean.setTasktype(newTask.getTasktype());
                        taskBean.setImagepath(newTask.getImagepath());
                        // Concatenating with the empty string stores the encrypt id in string form
                        // whatever its source type.
                        taskBean.setEncryptid("" + newTask.getEncryptid());
                        list.add(taskBean);
                    }
                    activity.taskList = list;
                    activity.hasTask = true;
                    // unmarkedCount starts at the batch size; ScoreSubmitCallback lowers it by one
                    // per submitted new task.
                    activity.unmarkedCount = list.size();
                }
                else {
                    // With zero tasks in a valid reply, the confirm button finishes the activity
                    // through NoTaskFinishClickListener.
                    activity.taskList.clear();
                    activity.hasTask = false;
                    final CustomDialogOnlyYes.Builder builder =
                            new CustomDialogOnlyYes.Builder(activity.context);
                    builder.setMessage("没有评卷任务了！");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定",
                            new NoTaskFinishClickListener(this));
                    builder.setNegativeButton("取消",
                            new DismissDialogListener(this));
                    builder.create().show();
                }
            }
            else {
                // Same no-task dialog as above, but reached on a missing flag "1" or missing data.
                // Its buttons use DismissFinishDialogListener and DialogCloseListener instead.
                activity.taskList.clear();
                activity.hasTask = false;
                final CustomDialogOnlyYes.Builder builder =
                        new CustomDialogOnlyYes.Builder(activity.context);
                builder.setMessage("没有评卷任务了！");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new DismissFinishDialogListener(this));
                builder.setNegativeButton("取消",
                        new DialogCloseListener(this));
                builder.create().show();
            }
            // Runs after both branches, so after a no-task reply showCurrentTask and
            // loadPageImages are still called with index 0 on an emptied taskList.
            activity.currentTaskIndex = 0;
            activity.showCurrentTask(activity.imagePrefix, activity.imageSuffixes,
                    activity.currentTaskIndex);
            activity.loadPageImages(activity.imagePrefix, activity.imageSuffixes,
                    activity.currentTaskIndex);
        }
        activity.canSubmit = true;
    }
}
