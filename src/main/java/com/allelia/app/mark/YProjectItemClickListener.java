/*
 * Handles a tap on the portal's project list. The project id at the tapped position is written to
 * the "usermark" preferences, and then the task hub starts, whose tabs read the id from there.
 */
package com.allelia.app.mark;

import android.content.Intent;
import android.view.View;

import com.allelia.app.mark.recycleview.BaseRecyclerAdapter;
import com.allelia.app.mark.utils.SpUtils;

/**
 * A project row of the portal's project list: saves the project and opens the task hub.
 */
class YProjectItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final YSelectProjectActivity activity;

    YProjectItemClickListener(YSelectProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position must index activity.projects; the save comes before the launch so that the hub
        // sees the new id.
        SpUtils.put(this.activity, "usermark", "projectid", this.activity.projects.get(position).getPROJECTID());
        this.activity.startActivity(new Intent(this.activity, AllocatingTaskctivity.class));
    }
}
