/*
 * Forwards a click on a row's continue button to PaperListAdapter.startMarking as a non-review
 * start, but only when ClickUtils.isFastClick() returns true.
 */
package com.allelia.app.mark.adapter;

import android.view.View;

import com.allelia.app.mark.utils.ClickUtils;

class ContinueClickListener implements View.OnClickListener {
    final PaperListAdapter adapter;
    private  final int position;

    ContinueClickListener(PaperListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick()){
            adapter.startMarking(position, false);
        }
    }
}
