/*
 * Forwards a click on a row's review button to PaperListAdapter.startMarking when
 * ClickUtils.isFastClick() returns true. Adapter-wide buttonState decides the flag: 2 sends false,
 * any other value sends true.
 */
package com.allelia.app.mark.adapter;

import android.view.View;

import com.allelia.app.mark.utils.ClickUtils;

class ReviewClickListener implements View.OnClickListener {
    final PaperListAdapter adapter;
    private final int position;
    ReviewClickListener(PaperListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(ClickUtils.isFastClick()){
            // buttonState is shared across rows, so this reads the value left by the most recently
            // bound row, not necessarily this one.
            if(adapter.buttonState==2){
                adapter.startMarking(position,false);
            }else {
                adapter.startMarking(position,true);
            }
        }
    }
}
