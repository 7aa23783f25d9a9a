/*
 * Final step of an ImageLoadTask, reading that task's bitmaps list and activity when it runs.
 */
package com.allelia.app.mark;

/**
 * Runs on the UI thread: gives the downloaded bitmaps to markView, unless another task has been
 * shown since, with a bitmaps list of its own.
 */
class ImageShowRunnable implements Runnable {
    final ImageLoadTask loadTask;

    ImageShowRunnable(ImageLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        // == compares list objects, not contents, so only the list still installed as
        // activity.bitmaps is shown; an empty list is skipped and markView keeps its current
        // images.
        if (this.loadTask.bitmaps == this.loadTask.activity.bitmaps && this.loadTask.bitmaps.size() > 0) {
            this.loadTask.activity.markView.setBitmaps(this.loadTask.bitmaps);
        }
    }
}
