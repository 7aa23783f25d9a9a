/*
 * Loads a marking session from the server reply into the activity. A flag of "1" with data fills
 * the session state (subitem options, image URL prefix, problem images, teacher count, task list)
 * and shows the first task. A flag of "0" with the no-task message and an empty task list opens
 * the buffer list so finished work can be reviewed. Any other flag "0" message shows a dialog that
 * sends the user to login. Network failures only show a toast.
 */
package com.allelia.app.mark;

import android.view.View;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.MarkBean;
import com.allelia.app.mark.utils.DisplayUtils;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;
import com.allelia.app.mark.view.CustomDialogOnlyYes;

import retrofit2.Call;

class MarkCallback extends ApiCallback<MarkBean> {
    final MarkActivity activity;

    MarkCallback(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<MarkBean> call, Throwable e) {
        // ExceptionHandle turns the throwable into a message for the user; no activity state
        // changes on failure.
        ToastUtils.show(activity.context, ExceptionHandle.handle(e).message);
    }

    @Override
    public void onSuccess(Call<MarkBean> call, MarkBean data) {
        if (data != null && data.getFlag().equals("1")) {
            // Kept from every flag "1" reply, even when the data part is absent.
            activity.beginTime = data.getSystime();
            if (data.getData() != null) {
                activity.currentSubitem = 0;
                // Takes the new reply's data directly, because currentData still holds the
                // previous session at this point.
                activity.setupSubitemOptions(data.getData(), activity.currentSubitem);

                // Runs with the prefix and suffixes from before this reply; the same call repeats
                // below once they are updated.
                activity.loadTaskImages(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
                activity.currentData = data.getData();
                if (activity.currentData.getPaper() != null) {
                    MarkBean.DataBean.PaperBean paper = activity.currentData.getPaper();
                    activity.imagePrefix = paper.getImageurl();
                }
                if (activity.currentData.getProblem_image() != null) {
                    activity.problemImages = activity.currentData.getProblem_image();
                }
                if (activity.currentData.getTeacher() != null) {
                    activity.teacher = activity.currentData.getTeacher();
                    // finishcnt must hold a decimal integer; otherwise Integer.parseInt throws
                    // NumberFormatException, which is not caught here.
                    activity.markedCount = Integer.parseInt(activity.teacher.getFinishcnt());
                }
                if (activity.currentData.getTask() != null) {
                    // A fresh list starts at its first task, also when marking resumes from a
                    // lower row of the review list.
                    activity.taskList = activity.currentData.getTask();
                    activity.currentTask = 0;
                    activity.hasTask = true;
                    // Every task in a fresh list counts as unmarked.
                    activity.unmarkedCount = activity.currentData.getTask().size();
                    if (activity.currentData.getItem() != null) {
                        MarkBean.DataBean.ItemBean item = activity.currentData.getItem();
                        activity.imageSuffixes = item.getPagenamecut();
                        activity.loadTaskImages(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
                        // Also preloads the next task's images so that moving forward does not
                        // wait; with currentTask 0, tasks 0 and 1 are requested.
                        activity.loadTaskImages(activity.imagePrefix, activity.imageSuffixes, activity.currentTask + 1);
                        if (activity.imageSuffixes != null) {
                            // Showing needs the suffixes; without them only a toast appears.
                            activity.showTask(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
                        } else {
                            ToastUtils.show(activity.context, "没有图片信息");
                        }
                    }
                }
            } else {
                ToastUtils.show(activity, "没有阅卷数据");
                activity.hasTask = false;
            }
        } else if (data.getFlag().equals("0")) {
            if (data.getMsg().equals("没有评卷任务!")) {
                activity.beginTime = data.getSystime();
                if (data.getData() != null) {
                    // A local index, so the activity's currentSubitem is left unchanged in this
                    // branch.
                    int currentSubitem = 0;
                    activity.setupSubitemOptions(data.getData(), currentSubitem);

                    activity.loadTaskImages(activity.imagePrefix, activity.imageSuffixes, activity.currentTask);
                    activity.currentData = data.getData();
                    if (activity.currentData.getPaper() != null) {
                        MarkBean.DataBean.PaperBean paper = activity.currentData.getPaper();
                        activity.imagePrefix = paper.getImageurl();
                    }
                    if (activity.currentData.getProblem_image() != null) {
                        activity.problemImages = activity.currentData.getProblem_image();
                    }
                    if (activity.currentData.getTeacher() != null) {
                        activity.teacher = activity.currentData.getTeacher();
                        activity.markedCount = Integer.parseInt(activity.teacher.getFinishcnt());
                    }
                    if (activity.currentData.getTask() != null) {
                        // Only an empty task list opens the buffer list; a non-empty list in this
                        // branch leaves the display as it is.
                        if (activity.currentData.getTask().size() == 0) {
                            // Marks the item as done, which the auto-commit switch reads to keep
                            // the commit button visible.
                            activity.itemFinished = true;
                            if (activity.currentData.getItem() != null) {
                                MarkBean.DataBean.ItemBean item = activity.currentData.getItem();
                                activity.imageSuffixes = item.getPagenamecut();
                            }
                            //打开缓冲列表
                            activity.bufferListLayout.setVisibility(View.VISIBLE);
                            activity.pageNo = 1;
                            // The width becomes the screen width minus 124 dp in pixels; on a 1080
                            // px screen at density 2 that is roughly 1080 - 248 = 832 px.
                            activity.markView.setViewWidth((int) DisplayUtils.getScreenWidth(activity) - (int) (DisplayUtils.dip2px(activity, 124.0F)));
                            activity.markView.setCanSlideHuiping(false);
                            // Page 1 with every filter empty loads the first unfiltered buffer
                            // page.
                            activity.loadBufferTasks("", "", "", "", "");
                        }

                    }
                } else {
                    ToastUtils.show(activity, "没有阅卷数据");
                    activity.hasTask = false;
                }
            } else if (data.getMsg().equals("网络超时，请重新登录！")) {
                CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity.context);
                builder.setMessage(data.getMsg());
                builder.setTitle("提示");
                // This path stores isMarkExits as true before redirecting to login.
                builder.setPositiveButton("确定", new LoginRedirectOkListener(this));
                builder.create().show();

            } else {
                CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(activity.context);
                builder.setMessage(data.getMsg());
                builder.setTitle("提示");
                // Any other flag "0" message redirects to login with isMarkExits stored as false.
                builder.setPositiveButton("确定", new LoginRedirectCancelListener(this));
                builder.create().show();
            }
            // Applies to all three flag "0" outcomes, so no task counts as open after any of them.
            activity.hasTask = false;
        }
    }
}
