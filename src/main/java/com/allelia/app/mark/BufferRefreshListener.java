/*
 * Pages through the buffer task list: pull-to-refresh steps back one page and load-more steps
 * forward. Each reloads from index 0 with an empty first argument and the activity's stored score
 * and time filters.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.widget.refresh.CustomRefreshView;

class BufferRefreshListener implements CustomRefreshView.LoadListener {
    final BufferListCallback owner;

    BufferRefreshListener(BufferListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        // Page 3 reloads page 2; page 1 stays and reloads page 1; a page below 1 loads nothing.
        if (owner.activity.pageNo > 1) {
            owner.activity.pageNo--;
        }
        if (owner.activity.pageNo >= 1) {
            owner.activity.bufferIndex = 0;
            owner.activity.loadBufferTasks("", owner.activity.filterScoreFrom, owner.activity.filterScoreTo, owner.activity.filterTimeFrom, owner.activity.filterTimeTo);
        }
        owner.activity.bufferRefreshView.setLoadMoreEnable(true);
    }

    @Override
    public void onLoadMore() {
        // No upper page bound is checked here.
        owner.activity.pageNo++;
        owner.activity.bufferIndex = 0;
        owner.activity.loadBufferTasks("", owner.activity.filterScoreFrom, owner.activity.filterScoreTo, owner.activity.filterTimeFrom, owner.activity.filterTimeTo);
    }
}
