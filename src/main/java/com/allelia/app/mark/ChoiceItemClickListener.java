/*
 * Turns a tap on a score-keypad cell into input for MarkXinePingActivity, chosen by the cell's
 * text rather than its position. Digit cells pass through the canSubmit lock to inputDigit; in
 * autoCommitMode the current subitem's step, markchoice and maxmark then decide whether one of
 * three runnables is posted 100 ms later. isBusy tells the end of the method whether such a
 * runnable was posted; only when none was does the method set canSubmit back itself.
 */
package com.allelia.app.mark;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;


/**
 * Handles taps on the score keypad grid, reading each cell's label from its bt_score text.
 */
class ChoiceItemClickListener implements AdapterView.OnItemClickListener{
    final MarkXinePingActivity activity;

    ChoiceItemClickListener(MarkXinePingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every cell layout must contain a bt_score TextView, since its text alone picks the
        // branch.
        String label = ((TextView) view.findViewById(R.id.bt_score)).getText().toString();
        // Three labels are special: 全零 asks for zero confirmation, "." goes to inputDigit, and "#"
        // does nothing.
        if (label.equals("全零")) {
            // The zero shortcut and "." skip the canSubmit lock, so they are accepted even while a
            // delayed commit is pending.
            this.activity.showZeroConfirm();
        } else if (label.equals(".")) {
            this.activity.inputDigit(".");
        } else if (!label.equals("#")) {
            // Debug output to standard out, printed before the lock is tested.
            System.out.println("点击打分按钮" + this.activity.canSubmit);
            // canSubmit works as a lock. It is cleared before input and restored either at the end
            // or by a delayed runnable, so taps during the delay are dropped.
            if (this.activity.canSubmit) {
                this.activity.canSubmit = false;
                System.out.println("点击完打分按钮" + this.activity.canSubmit);
                // isBusy records whether a delayed runnable has taken over restoring canSubmit.
                this.activity.isBusy = false;
                // The digit is entered before any auto-commit check, so it counts even when the
                // branch below returns early.
                this.activity.inputDigit(label);
                if (this.activity.autoCommitMode) {
                    // The step string is read before the range check and compared with "1" in
                    // every auto-commit branch; a step other than "1" never posts a runnable.
                    String step = this.activity.currentDataBean.getItem().getStep();
                    // If the index is past the last subitem, unlock at once and skip auto-commit.
                    if (this.activity.currentSubitemIndex >= this.activity.currentDataBean.getSubitem().size()) {
                        this.activity.canSubmit = true;
                        return;
                    }

                    String markChoice = this.activity.currentDataBean.getSubitem().get(this.activity.currentSubitemIndex).getMarkchoice();
                    double maxmark = this.activity.currentDataBean.getSubitem().get(this.activity.currentSubitemIndex).getMaxmark();
                    // With no choice list, auto-commit happens only when step is "1" and the max
                    // mark is below 10.
                    if (markChoice.equals("")) {
                        // Example: step "1" with maxmark 8.0 posts ScoreEnableRunnable; maxmark
                        // 10.0 posts nothing, and the lock is released below.
                        if (step.equals("1") && maxmark < 10.0D) {
                            this.activity.isBusy = true;
                            (new Handler()).postDelayed(new ScoreEnableRunnable(this), 100L);
                        }
                    } else {
                        // Choices are colon-separated, so "0:1:2:3" gives four entries.
                        String[] marks = markChoice.split(":");
                        float maxChoice;
                        // Five or fewer choices with step "1" commit without checking values.
                        // Otherwise the largest choice must be below 10: "0:2:4:6:8:12" has six
                        // entries and a max of 12, so it does not commit.
                        if (marks.length <= 5 && step.equals("1")) {
                            // Example: "0:1:2" with step "1" posts ScoreEnableLoggingRunnable
                            // without parsing any entry.
                            this.activity.isBusy = true;
                            (new Handler()).postDelayed(new ScoreEnableLoggingRunnable(this), 100L);
                        } else {
                            // parseFloat throws on any non-numeric entry.
                            maxChoice = Float.parseFloat(marks[0]);
                            // The first pass compares marks[0] with itself; each larger entry is
                            // parsed a second time when it is stored.
                            for (String item : marks) {
                                if (Float.parseFloat(item) > maxChoice) {
                                    maxChoice = Float.parseFloat(item);
                                }
                            }

                            // Example: "0:2:4:6:8:9" gives a max of 9, so with step "1"
                            // ScoreEnableDelayRunnable is posted.
                            if (maxChoice < 10.0F && step.equals("1")) {
                                this.activity.isBusy = true;
                                (new Handler()).postDelayed(new ScoreEnableDelayRunnable(this), 100L);
                            }
                        }
                    }
                }

                // No delayed commit was scheduled, so unlock now.
                if (!this.activity.isBusy) {
                    this.activity.canSubmit = true;
                }

                // Printed whether or not a runnable is pending, so a delayed commit may still
                // follow this line.
                System.out.println("点击打分按钮，clickNum结束时，不包括延时肯定方法" + this.activity.canSubmit);
            }

        }
    }

}
