/*
 * Re-enables submission on the ChoiceItemClickListener's activity, prints a console message, then
 * calls submitScore(true); canSubmit is set before that call.
 */
package com.allelia.app.mark;

class ScoreEnableLoggingRunnable implements Runnable{
    final ChoiceItemClickListener listener;

    ScoreEnableLoggingRunnable(ChoiceItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.activity.canSubmit = true;
        System.out.println("点击打分按钮延时结束，开始执行确定" + this.listener.activity.canSubmit);
        this.listener.activity.submitScore(true);
    }

}
