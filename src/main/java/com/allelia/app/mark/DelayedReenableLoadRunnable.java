/*
 * Posted by the score click handler on the auto-commit path; it unlocks scoring and advances with
 * nextSubitem(true).
 */
package com.allelia.app.mark;

class DelayedReenableLoadRunnable implements Runnable {
    final ScoreItemClickListener owner;

    DelayedReenableLoadRunnable(ScoreItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.canSubmit = true;
        owner.activity.nextSubitem(true);
    }
}
