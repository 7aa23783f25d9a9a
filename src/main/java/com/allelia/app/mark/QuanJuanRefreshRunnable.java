/*
 * Posted to the UI thread once downloads finish; it hides the loading indicator and gives the
 * callback's bitmap list to quanpingView for display.
 */
package com.allelia.app.mark;

class QuanJuanRefreshRunnable implements Runnable{
    final QuanJuanImageLoadRunnable loadRunnable;

    QuanJuanRefreshRunnable(QuanJuanImageLoadRunnable loadRunnable) {
        this.loadRunnable = loadRunnable;
    }

    @Override
    public void run() {
        this.loadRunnable.callback.activity.hideLoading();
        this.loadRunnable.callback.activity.quanpingView.setBitmaps(this.loadRunnable.callback.bitmaps);
    }

}
