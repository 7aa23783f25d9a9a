/*
 * Forwards subitem taps from MyView to MarkXinePingActivity: the index becomes the current
 * subitem, its score is refreshed and the keypad choices are rebuilt for it.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.view.MyView;
import com.orhanobut.logger.Logger;

class MarkViewClickListener implements MyView.ItemClickListener {
    final MarkXinePingActivity activity;

    MarkViewClickListener(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        Logger.d("点击选中小题下标" + position);
        // Set before buildChoiceList, which is passed the stored currentSubitemIndex rather than
        // position.
        activity.currentSubitemIndex = position;
        // Runs before buildChoiceList and is given the tapped position directly.
        activity.refreshSubitemScore(position);
        activity.buildChoiceList(activity.currentDataBean, activity.currentSubitemIndex);
    }
}
