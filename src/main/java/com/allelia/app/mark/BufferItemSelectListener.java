/*
 * Opens the tapped buffer-list row as the current task: the row position becomes both the task
 * index and the buffer index, and marking restarts at the first subitem before the task is shown.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.adapter.BufferListAdapter;

class BufferItemSelectListener implements BufferListAdapter.OnItemClickListener {
    final BufferListCallback owner;

    BufferItemSelectListener(BufferListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(int position) {
        owner.activity.currentSubitem = 0;
        owner.activity.currentTask = position;
        owner.activity.bufferIndex = position;
        owner.activity.showTask(owner.activity.imagePrefix, owner.activity.imageSuffixes, owner.activity.bufferIndex);
    }
}
