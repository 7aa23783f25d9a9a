/*
 * Posted by the score click handler on the non-auto-commit path; it unlocks scoring and advances
 * with nextSubitem(false).
 */
package com.allelia.app.mark;

class DelayedReenableRunnable implements Runnable {
    final ScoreItemClickListener owner;

    DelayedReenableRunnable(ScoreItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.canSubmit = true;
        owner.activity.nextSubitem(false);
    }
}
