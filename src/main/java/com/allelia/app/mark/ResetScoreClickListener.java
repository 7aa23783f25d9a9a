/*
 * Resets score entry in MarkXinePingActivity: subitem mark back to "0", score text emptied,
 * decimal flags cleared and input marked fresh. The reset happens even without a task; only then
 * it calls refreshScoreMark with -1 for the current subitem, otherwise it shows a toast.
 */
package com.allelia.app.mark;

import android.view.View;
import android.widget.Toast;

class ResetScoreClickListener implements View.OnClickListener{
    final MarkXinePingActivity activity;

    ResetScoreClickListener(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.subitemMarkText.setText("0");
        this.activity.hasDecimal = false;
        this.activity.scoreText.setText("");
        this.activity.decimalDigitEntered = false;
        this.activity.freshInput = true;
        if (!this.activity.hasTask) {
            Toast.makeText(this.activity.context, "没有阅卷任务", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.refreshScoreMark(-1, this.activity.currentSubitemIndex);
        }

    }

}
