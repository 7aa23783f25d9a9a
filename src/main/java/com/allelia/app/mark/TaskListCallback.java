/*
 * Reloads the activity's task list from a server reply. The reply's tasks are copied into the task
 * type the activity uses elsewhere, and they replace the list. An empty list or an unsuccessful
 * reply clears the list and shows a dialog whose button finishes marking. For any non-null reply,
 * the index then resets to 0 and the first task's images are loaded and shown.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.MarkBean;
import com.allelia.app.mark.model.NewTaskBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;
import com.allelia.app.mark.view.CustomDialogOnlyYes;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

class TaskListCallback extends ApiCallback<NewTaskBean> {

    final MarkActivity activity;

    TaskListCallback(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<NewTaskBean> call, Throwable e) {
        ToastUtils.show(activity.context, ExceptionHandle.handle(e).message);
    }

    @Override
    public void onSuccess(Call<NewTaskBean> call, NewTaskBean data) {
        if (data != null) {
            // getFlag is only read when data is present, because && stops at the first false test.
            if (data.getData() != null && data.getFlag().equals("1")) {
                List<MarkBean.DataBean.TaskBean> tasks = new ArrayList<>();
                if (data.getData().getTask().size() > 0) {
                    for (int i=0;i<data.getData().getTask().size();i++) {
                        MarkBean.DataBean.TaskBean task = new MarkBean.DataBean.TaskBean();
                        NewTaskBean.DataBean.TaskBean newTask = data.getData().getTask().get(i);
                        task.setTaskid(newTask.getTaskid());
                        task.setTasktype(newTask.getTasktype());
                        task.setImagepath(newTask.getImagepath());
                        // The encrypted id is turned into its string form by concatenating it with
                        // an empty string.
                        task.setEncryptid(newTask.getEncryptid() + "");
                        tasks.add(task);
                    }
                    activity.taskList = tasks;
                    activity.hasTask = true;
                    // Every copied task counts as unmarked.
                    activity.unmarkedCount = tasks.size();
                } else {
                    activity.taskList.clear();
                    activity.hasTask = false;
                    CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity.context);
                    builder.setMessage("没有评卷任务了！");
                    builder.setTitle("提示");
                    // The two dialog listeners act the same; they differ only by which case
                    // created them.
                    builder.setPositiveButton("确定", new FinishOnNoTaskListener(this));
                    builder.create().show();
                }
            } else {
                activity.taskList.clear();
                activity.hasTask = false;
                CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity.context);
                builder.setMessage("没有评卷任务了！");
                builder.setTitle("提示");
                builder.setPositiveButton("确定", new FinishOnErrorListener(this));
                builder.create().show();
            }
            // Runs for every non-null reply, including the emptied cases, after the list has
            // changed.
            activity.currentTask = 0;
            activity.loadTaskImages(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
            activity.showTask(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
        }
    }
}
