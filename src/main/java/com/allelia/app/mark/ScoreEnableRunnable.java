package com.allelia.app.mark;

/**
 * Delayed auto-commit: unlocks canSubmit, then calls submitScore(true).
 */
class ScoreEnableRunnable implements Runnable{
    final ScoreItemClickListener2 listener;

    ScoreEnableRunnable(ScoreItemClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.canSubmit = true;
        this.listener.activity.submitScore(true);
    }

}
