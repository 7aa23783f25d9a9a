package com.allelia.app.mark;

import android.view.View;
import android.widget.AdapterView;

import com.allelia.app.mark.model.BufferBean;
import com.orhanobut.logger.Logger;

import java.util.List;

/**
 * Puts the picked review task into taskList at or just before currentTaskIndex and shows it. An
 * existing buffer entry is moved rather than a second one added.
 */
class TaskSelectItemClickListener implements AdapterView.OnItemClickListener {
    final MarkXinePingActivity activity;
    final List listItems;

    TaskSelectItemClickListener(final MarkXinePingActivity activity, final List listItems) {
        this.activity = activity;
        this.listItems = listItems;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // No buffer entry yet. The pick is inserted at the current index, pushing the current task
        // one place later.
        if (activity.indexOfBufferTask(activity.taskList) == -1) {
            activity.taskList.add(activity.currentTaskIndex, listItems.get(position));
        }
        else {
            final int indexOfBufferTask = activity.indexOfBufferTask(activity.taskList);
            // The existing entry is overwritten only when encryptid differs.
            if (((BufferBean.DataBean.BufferTaskBean) activity.taskList.get(indexOfBufferTask)).getEncryptid()
                    != ((BufferBean.DataBean.BufferTaskBean) listItems.get(position)).getEncryptid()) {
                activity.taskList.set(indexOfBufferTask, listItems.get(position));
            }
            if (indexOfBufferTask != activity.currentTaskIndex) {
                // For example, with [A, B, X], current 1 and the buffer at 2, X is removed and the
                // pick inserted at 1. The list becomes [A, X', B] and current 1 shows X'.
                if (indexOfBufferTask > activity.currentTaskIndex) {
                    activity.taskList.remove(indexOfBufferTask);
                    activity.taskList.add(activity.currentTaskIndex, listItems.get(position));
                }
                else if (activity.currentTaskIndex > 0) {
                    // Removing first moves the current task down to currentTaskIndex - 1, where the
                    // pick goes just before it.
                    activity.taskList.remove(indexOfBufferTask);
                    activity.taskList.add(activity.currentTaskIndex - 1, listItems.get(position));
                    --activity.currentTaskIndex;
                }
                else {
                    Logger.d("这种情况不知是否会出现");
                }
            }
        }
        activity.showCurrentTask(activity.imagePrefix, activity.imageSuffixes,
                activity.currentTaskIndex);
        // The score text is cleared and the picker closed after the page is loaded.
        activity.scoreText.setText("");
        activity.myPop.dismiss();
    }
}
