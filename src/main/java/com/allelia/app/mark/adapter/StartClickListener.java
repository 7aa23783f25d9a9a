/*
 * Logs the adapter's taskType on every click, then calls PaperListAdapter.startMarking as a
 * non-review start for its row when ClickUtils.isFastClick() returns true.
 */
package com.allelia.app.mark.adapter;

import android.util.Log;
import android.view.View;

import com.allelia.app.mark.utils.ClickUtils;

class StartClickListener implements View.OnClickListener {
    final PaperListAdapter adapter;
private final int position;
        StartClickListener(PaperListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
        }

@Override
public void onClick(View v) {
        // The log runs before the isFastClick check, so it fires even for clicks that are not
        // forwarded.
        Log.e("???",""+adapter.taskType);
        if(ClickUtils.isFastClick()){
        adapter.startMarking(position, false);
        }
        }
        }
