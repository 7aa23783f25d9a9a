/*
 * Handles the reply to a request for buffered review tasks. A failure shows the error message as a
 * toast. A success keeps only tasks whose problem type is "0" and hands them to the activity's
 * buffer popup. Missing data, or a null or empty task list, ends in a toast instead of the popup.
 */
package com.allelia.app.mark;

import android.widget.Toast;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.BufferBean;
import com.allelia.app.mark.utils.ExceptionHandle;

import java.util.Iterator;
import java.util.List;

import retrofit2.Call;

class BufferFilterCallback extends ApiCallback<BufferBean> {
    final MarkXinePingActivity activity;

    BufferFilterCallback(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(final Call<BufferBean> call, final Throwable t) {
        Toast.makeText(activity.context, ExceptionHandle.handle(t).message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(final Call<BufferBean> call, final BufferBean bufferBean) {
        final BufferBean.DataBean data = bufferBean.getData();
        if (data != null) {
            final List<BufferBean.DataBean.BufferTaskBean> bufferTask = data.getBufferTask();
            if (bufferTask != null && bufferTask.size() > 0) {
                final Iterator<BufferBean.DataBean.BufferTaskBean> iterator = bufferTask.iterator();
                while (iterator.hasNext()) {
                    // Removal goes through the iterator so items can be dropped while walking the
                    // list. For types ["0", "2", "0"], the popup gets the two "0" tasks.
                    if (!iterator.next().getProblemtype().equals("0")) {
                        iterator.remove();
                    }
                }
                // Emptiness was checked before filtering, so the popup receives an empty list when
                // no task has type "0".
                activity.showBufferPopup(bufferTask);
            }
            else {
                Toast.makeText(activity.context, "没有回评数据", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Toast.makeText(activity.context, "回评失败", Toast.LENGTH_SHORT).show();
        }
    }
}
