/*
 * Handles the response that opens a marking session in MarkXinePingActivity by copying its data
 * into the activity's fields: start time, choice list, image prefix, task and buffer-task lists,
 * problem images and counts. It then loads page images for the current and next task and shows the
 * current one. A failure only shows a toast with the message from ExceptionHandle. A "0" flag
 * clears hasTask, and one specific server message also opens a one-button dialog whose button
 * finishes the activity.
 */
package com.allelia.app.mark;

import android.widget.Toast;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.MarkXinePingBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.view.CustomDialogOnlyYes;
import com.orhanobut.logger.Logger;

import retrofit2.Call;

class MarkXinePingCallback extends ApiCallback<MarkXinePingBean>{
    final MarkXinePingActivity activity;

    MarkXinePingCallback(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<MarkXinePingBean> call, Throwable t) {
        Toast.makeText(this.activity.context, ExceptionHandle.handle(t).message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Call<MarkXinePingBean> call, MarkXinePingBean bean) {
        // beginTime is set before the flag check, so it is also updated for flag "0" responses.
        this.activity.beginTime = bean.getSystime();
        // Only flags "1" and "0" are handled; any other flag leaves everything but beginTime
        // unchanged.
        if (bean.getFlag().equals("1") && bean != null) {
            Logger.d(bean.toString());
            if (bean.getData() != null) {
                // buildChoiceList gets the data directly, since currentDataBean is assigned only
                // on the next line.
                this.activity.buildChoiceList(bean.getData(), 0);
                this.activity.currentDataBean = bean.getData();
                MarkXinePingBean.DataBean.PaperBean paper;
                if (this.activity.currentDataBean.getPaper() != null) {
                    paper = this.activity.currentDataBean.getPaper();
                    // The paper's imageurl is kept when it looks like an absolute http address;
                    // for version types 2, 3 and 4 it is otherwise rebuilt from the "content"
                    // value saved under "usermark". Other version types keep it as sent.
                    this.activity.imagePrefix = paper.getImageurl();
                    if (this.activity.versionType == 3) {
                        if (this.activity.imagePrefix != null && this.activity.imagePrefix.length() > 0 && (this.activity.imagePrefix.length() <= 4 || !this.activity.imagePrefix.toLowerCase().startsWith("http"))) {
                            this.activity.imagePrefix = (String) SpUtils.get(this.activity, "usermark", "content", "");
                            // "base/school" and "base/school/" both become "base/allelia/", in
                            // any case and with only that last segment replaced; any other saved
                            // base gets "/allelia/" appended, so "base" becomes "base/allelia/".
                            if (this.activity.imagePrefix.toLowerCase().endsWith("/school")) {
                                this.activity.imagePrefix = this.activity.imagePrefix.substring(0, this.activity.imagePrefix.length() - "school".length()) + "allelia/";
                            } else if (this.activity.imagePrefix.toLowerCase().endsWith("/school/")) {
                                this.activity.imagePrefix = this.activity.imagePrefix.substring(0, this.activity.imagePrefix.length() - "school/".length()) + "allelia/";
                            } else {
                                this.activity.imagePrefix = SpUtils.get(this.activity, "usermark", "content", "") + "/" + "allelia/";
                            }
                        }
                    } else if ((this.activity.versionType == 2 || this.activity.versionType == 4) && this.activity.imagePrefix != null && this.activity.imagePrefix.length() > 0 && (this.activity.imagePrefix.length() <= 4 || !this.activity.imagePrefix.toLowerCase().startsWith("http"))) {
                        // Same rule as version type 3, with "cloud" as the last segment:
                        // "base/cloud" and "base/cloud/" become "base/allelia/", any other saved
                        // base gets "/allelia/" appended.
                        this.activity.imagePrefix = (String) SpUtils.get(this.activity, "usermark", "content", "");
                        if (this.activity.imagePrefix.toLowerCase().endsWith("/cloud")) {
                            this.activity.imagePrefix = this.activity.imagePrefix.substring(0, this.activity.imagePrefix.length() - "cloud".length()) + "allelia/";
                        } else if (this.activity.imagePrefix.toLowerCase().endsWith("/cloud/")) {
                            this.activity.imagePrefix = this.activity.imagePrefix.substring(0, this.activity.imagePrefix.length() - "cloud/".length()) + "allelia/";
                        } else {
                            this.activity.imagePrefix = SpUtils.get(this.activity, "usermark", "content", "") + "/" + "allelia/";
                        }
                    }
                }

                if (this.activity.currentDataBean.getTask() != null) {
                    this.activity.taskList = this.activity.currentDataBean.getTask();
                    this.activity.hasTask = true;
                    // unmarkedCount is the size of this response's task list, not a running total.
                    this.activity.unmarkedCount = this.activity.currentDataBean.getTask().size();
                }

                if (this.activity.currentDataBean.getProblem_image() != null) {
                    this.activity.problemImageList = this.activity.currentDataBean.getProblem_image();
                }

                if (this.activity.currentDataBean.getTeacher() != null) {
                    this.activity.teacherBean = this.activity.currentDataBean.getTeacher();
                    // finishcnt must be a decimal integer string, otherwise parseInt throws
                    // NumberFormatException and the rest of this handler is skipped.
                    this.activity.markedCount = Integer.parseInt(this.activity.teacherBean.getFinishcnt());
                }

                if (this.activity.currentDataBean.getItem() != null) {
                    MarkXinePingBean.DataBean.ItemBean item = this.activity.currentDataBean.getItem();
                    this.activity.imageSuffixes = item.getPagename();
                    // Images for the current task and the one after it are loaded, and this
                    // happens before the subitem check, so they are requested even when the toast
                    // below is shown instead.
                    this.activity.loadPageImages(this.activity.imagePrefix, this.activity.imageSuffixes, this.activity.currentTaskIndex);
                    this.activity.loadPageImages(this.activity.imagePrefix, this.activity.imageSuffixes, this.activity.currentTaskIndex + 1);
                    // The current task is shown only when at least one subitem exists; otherwise a
                    // toast is shown.
                    if (this.activity.currentDataBean.getSubitem().size() > 0) {
                        this.activity.showCurrentTask(this.activity.imagePrefix, this.activity.imageSuffixes, this.activity.currentTaskIndex);
                    } else {
                        Toast.makeText(this.activity.context, "没有图片信息", Toast.LENGTH_SHORT).show();
                    }
                }

                if (this.activity.currentDataBean.getBufferTask() != null) {
                    this.activity.bufferTaskList = this.activity.currentDataBean.getBufferTask();
                }
            } else {
                Toast.makeText(this.activity, "没有阅卷数据", Toast.LENGTH_SHORT).show();
                // A "1" flag without data also means no marking task.
                this.activity.hasTask = false;
            }
        } else if (bean.getFlag().equals("0")) {
            // Only this exact message text opens the dialog; any other "0" message just clears
            // hasTask.
            if (bean.getMsg().equals("没有评卷任务!")) {
                CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(this.activity.context);
                builder.setMessage("没有评卷任务！");
                builder.setTitle("提示");
                // The dialog's only button dismisses it and finishes the activity.
                builder.setPositiveButton("确定", new DismissFinishListener(this));
                builder.create().show();
            }

            this.activity.hasTask = false;
        }

    }


}
