/*
 * Menu-button handler of MarkXinePingActivity; the clicked view argument is ignored.
 */
package com.allelia.app.mark;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {
    final MarkXinePingActivity activity;

    MenuButtonListener(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    /**
     * Every tap opens the exam popup; this listener keeps no toggle state.
     */
    @Override
    public void onClick(View view) {
        activity.showExamPopup();
    }
}
