package com.allelia.app.mark;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a list of image paths from parts, without duplicates and in first-seen order. Each path
 * is then loaded into the activity's cache and the bitmaps list the task was shown with, which
 * then goes to markView on the UI thread.
 */
class ImageLoadTask implements Runnable {
    final MarkActivity activity;

    final String[] parts;

    final String prefix;

    public int index;

    List<String> results;

    final String imagePath;

    final List<Bitmap> bitmaps;

    ImageLoadTask(MarkActivity markActivity, String[] parts, String prefix) {
        this.activity = markActivity;
        this.parts = parts;
        this.prefix = prefix;
        this.index = 0;
        this.results = new ArrayList<>();
        this.imagePath = markActivity.imagePath;
        this.bitmaps = markActivity.bitmaps;
    }

    @Override
    public void run() {
        String[] segments = this.imagePath.split(";");
        String basePath = "";
        this.index = 0;
        while (this.index < this.parts.length) {
            // 每项首位数字为图片路径的序号
            int pageIndex = Integer.parseInt(this.parts[this.index].substring(0, 1));
            // When pageIndex is out of range, basePath keeps the previous value, or "" for the first
            // part.
            if (segments.length > pageIndex)
                basePath = this.prefix + segments[pageIndex];
            if (this.results != null) {
                // 去重后加入待加载列表
                if (this.results.size() > 0) {
                    int j;
                    for (j = 0; j < this.results.size() && !this.results.get(j).equals(basePath + this.parts[this.index]); j++);
                    if (j == this.results.size())
                        this.results.add(basePath + this.parts[this.index]);
                } else {
                    this.results.add(basePath + this.parts[this.index]);
                }
            }
            this.index++;
        }
        for (int i = 0; i < this.results.size(); i++) {
            Bitmap bitmap = this.activity.loadBitmap(this.results.get(i));
            // Failed loads are skipped, so bitmaps can hold fewer entries than results.
            if (bitmap != null) {
                this.activity.cacheBitmap(this.results.get(i), bitmap);
                this.bitmaps.add(bitmap);
            }
        }
        // Views may only be touched on the UI thread, hence runOnUiThread.
        this.activity.runOnUiThread(new ImageShowRunnable(this));
    }
}
