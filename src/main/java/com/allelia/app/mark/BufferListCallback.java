/*
 * Applies one reply of the buffered-task query to MarkActivity: a reply flagged "1" replaces
 * taskList, rebuilds the list adapter and listeners on bufferRefreshView and shows the selected
 * task, while any other reply only shows its message. The callback passes itself to
 * BufferItemSelectListener and BufferRefreshListener, which thereby reach the same activity and
 * the four filter values it was built with. The filter values reach the activity only after an
 * accepted reply, once the new adapter and listeners are in place.
 */
package com.allelia.app.mark;

import android.view.View;

import com.allelia.app.mark.adapter.BufferListAdapter;
import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.BufferBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Handles one page of buffered tasks. On success, the four query values are saved so refresh and
 * load-more repeat the same query.
 */
class BufferListCallback extends ApiCallback<BufferBean> {
    /**
     * The activity whose fields, views and showTask this callback drives; every effect of a reply
     * lands here.
     */
    final MarkActivity activity;
    /**
     * These are saved in order as filterTimeFrom, filterTimeTo, filterScoreFrom and filterScoreTo.
     */
    final String timeFrom;
    final String timeTo;
    final String scoreFrom;
    final String scoreTo;

    /**
     * Values are stored as given and none is checked, so null or empty filters pass straight
     * through to the activity on success.
     */
    BufferListCallback(MarkActivity activity, String timeFrom, String timeTo, String scoreFrom, String scoreTo) {
        this.activity = activity;
        this.timeFrom = timeFrom;
        this.timeTo = timeTo;
        this.scoreFrom = scoreFrom;
        this.scoreTo = scoreTo;
    }

    @Override
    public void onFailure(Call<BufferBean> call, Throwable e) {
        // ExceptionHandle.handle maps the throwable to an object whose message text is toasted.
        ToastUtils.show(activity.context, ExceptionHandle.handle(e).message);
        // A failure puts the refresh view into its error state instead of finishing the refresh.
        activity.bufferRefreshView.showError();
    }

    @Override
    public void onSuccess(Call<BufferBean> call, BufferBean data) {
        // The refresh ends before the flag check, so a rejected reply also stops it.
        activity.bufferRefreshView.finishRefresh();
        // A null flag is rejected without calling equals on it; any flag other than "1" falls to
        // the message toast at the end.
        if (data.getFlag() != null && data.getFlag().equals("1")) {
            activity.commitButton.setVisibility(View.VISIBLE);
            // A reply without data counts as an empty page.
            List<BufferBean.DataBean.BufferTaskBean> bufferTasks = data.getData() == null ? null : data.getData().getBufferTask();
            if (bufferTasks != null && bufferTasks.size() > 0) {
                // The reply's own list becomes taskList, with no copy made.
                activity.taskList = bufferTasks;
                activity.hasTask = true;
                // A page with fewer than 10 rows is taken as the last page. For example, 7 rows
                // switches load-more off.
                if(bufferTasks.size()< 10){
                    activity.bufferRefreshView.finishLoadMore();
                    activity.bufferRefreshView.setLoadMoreEnable(false);
                }
                // canOperate is true only when the page has rows, which the selection step below
                // also requires.
                activity.canOperate = true;
            } else {
                // An empty page empties tasks and blocks scoring through canOperate. markView is
                // cleared so the previous answer does not stay on screen.
                activity.taskList = new ArrayList<>();
                activity.canOperate = false;
                activity.bufferRefreshView.finishLoadMore();
                activity.bufferRefreshView.setLoadMoreEnable(false);
                activity.markView.clear();
                ToastUtils.show(activity.context, "暂无数据");
            }
            // Each page builds a new adapter, so the list shows only this page's rows.
            activity.bufferAdapter = new BufferListAdapter(activity);
            activity.bufferAdapter.setItems(activity.taskList);
            activity.bufferAdapter.setOnItemClickListener(new BufferItemSelectListener(this));
            activity.bufferRefreshView.setAdapter(activity.bufferAdapter);
            activity.bufferRefreshView.setOnLoadListener(new BufferRefreshListener(this));

            // Only accepted replies reach this point, so a rejected query leaves the previous
            // filter values in place.
            activity.filterTimeFrom = timeFrom;
            activity.filterTimeTo = timeTo;
            activity.filterScoreFrom = scoreFrom;
            activity.filterScoreTo = scoreTo;
            // Selects and shows bufferIndex, which the refresh listener resets to 0 before every
            // reload.
            if (activity.taskList != null && activity.taskList.size() > 0 && activity.canOperate) {
                activity.bufferAdapter.setSelectedPosition(activity.bufferIndex);//选中当前行
                // currentTask and the adapter's highlighted row both take bufferIndex, so the list
                // and the shown task agree.
                activity.currentTask = activity.bufferIndex;
                activity.showTask(activity.imagePrefix, activity.imageSuffixes, activity.bufferIndex);
            }
        } else {
            // Here the activity itself is the toast context, unlike the failure path, which uses
            // activity.context.
            ToastUtils.show(activity, data.getMsg());
        }
    }
}
