/*
 * Reacts to a subitem tap on the marking view. It records the chosen subitem on MarkActivity,
 * shows its name and rebuilds the scoring options for the current data.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.view.MyView;

class SubitemSelectListener implements MyView.ItemClickListener {
    final MarkActivity activity;

    SubitemSelectListener(MarkActivity markActivity) {
        this.activity = markActivity;
    }

    @Override
    public void onItemSelected(int subitem) {
        // This must be set first, because setupSubitemOptions reads currentSubitem back from the
        // activity.
        this.activity.currentSubitem = subitem;
        this.activity.showSubitemName(subitem);
        this.activity.setupSubitemOptions(this.activity.currentData, this.activity.currentSubitem);
    }
}
