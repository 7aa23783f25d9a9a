/*
 * Sets canSubmit on the ChoiceItemClickListener's activity and then calls submitScore(true),
 * without any logging.
 */
package com.allelia.app.mark;

class ScoreEnableRunnable implements Runnable{
    final ChoiceItemClickListener listener;

    ScoreEnableRunnable(ChoiceItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.canSubmit = true;
        this.listener.activity.submitScore(true);
    }

}
