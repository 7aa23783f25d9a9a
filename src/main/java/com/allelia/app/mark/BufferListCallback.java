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
    final MarkActivity activity;
    /**
     * These are saved in order as filterScoreFrom, filterScoreTo, filterTimeFrom and filterTimeTo.
     */
    final String queryParam1;
    final String queryParam2;
    final String queryParam3;
    final String queryParam4;

    BufferListCallback(MarkActivity activity, String queryParam1, String queryParam2, String queryParam3, String queryParam4) {
        this.activity = activity;
        this.queryParam1 = queryParam1;
        this.queryParam2 = queryParam2;
        this.queryParam3 = queryParam3;
        this.queryParam4 = queryParam4;
    }

    @Override
    public void onFailure(Call<BufferBean> call, Throwable e) {
        ToastUtils.show(activity.context, ExceptionHandle.handle(e).message);
        // A failure puts the refresh view into its error state instead of finishing the refresh.
        activity.bufferRefreshView.showError();
    }

    @Override
    public void onSuccess(Call<BufferBean> call, BufferBean data) {
        // The refresh ends before the flag check, so a rejected reply also stops it.
        activity.bufferRefreshView.finishRefresh();
        if (data.getFlag() != null && data.getFlag().equals("1")) {
            activity.commitButton.setVisibility(View.VISIBLE);
            // A reply without data counts as an empty page.
            List<BufferBean.DataBean.BufferTaskBean> bufferTasks = data.getData() == null ? null : data.getData().getBufferTask();
            if (bufferTasks != null && bufferTasks.size() > 0) {
                activity.taskList = bufferTasks;
                activity.hasTask = true;
                // A page with fewer than 10 rows is taken as the last page. For example, 7 rows
                // switches load-more off.
                if(bufferTasks.size()< 10){
                    activity.bufferRefreshView.finishLoadMore();
                    activity.bufferRefreshView.setLoadMoreEnable(false);
                }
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

            activity.filterScoreFrom = queryParam1;
            activity.filterScoreTo = queryParam2;
            activity.filterTimeFrom = queryParam3;
            activity.filterTimeTo = queryParam4;
            // Selects and shows bufferIndex, which the refresh listener resets to 0 before every
            // reload.
            if (activity.taskList != null && activity.taskList.size() > 0 && activity.canOperate) {
                activity.bufferAdapter.setSelectedPosition(activity.bufferIndex);//选中当前行
                activity.currentTask = activity.bufferIndex;
                activity.showTask(activity.imagePrefix, activity.imageSuffixes, activity.bufferIndex);
            }
        } else {
            ToastUtils.show(activity, data.getMsg());
        }
    }
}
