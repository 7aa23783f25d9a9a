/*
 * Builds image URLs from prefix, the activity's current image path and each name in imgs, keeping
 * only the first of any repeated URL, in order. For each distinct URL it then loads a bitmap
 * through the activity, caches it under that URL and appends it to the activity's bitmapList, so
 * that list follows the first-seen URL order. The index field is the loop counter and is reset to
 * 0 at the start of each run.
 */
package com.allelia.app.mark;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

class BitmapLoaderRunnable implements Runnable {
    final MarkXinePingActivity activity;
    final String prefix;
    final String[] imgs;
    public int index;
    List<String> urls;

    BitmapLoaderRunnable(MarkXinePingActivity activity, String prefix, String[] imgs) {
        this.activity = activity;
        this.prefix = prefix;
        this.imgs = imgs;
        this.index = 0;
        this.urls = new ArrayList<>();
    }

    @Override
    public void run() {
        // currentImagePath is read when run starts, not at construction, so each URL is prefix +
        // path + name.
        String urlBase = this.prefix + this.activity.currentImagePath;
        this.index = 0;

        int i;
        // collect the distinct image urls
        for(; this.index < this.imgs.length; ++this.index) {
            if (this.urls != null) {
                if (this.urls.size() > 0) {
                    // Linear scan that stops at the first equal URL, so i equals size only when
                    // the URL is new; for imgs {"a","b","a"} urls becomes [base+a, base+b].
                    for(i = 0; i < this.urls.size() && !this.urls.get(i).equals(urlBase + this.imgs[this.index]); ++i) {
                        ;
                    }

                    if (i == this.urls.size()) {
                        this.urls.add(urlBase + this.imgs[this.index]);
                    }
                } else {
                    this.urls.add(urlBase + this.imgs[this.index]);
                }
            }
        }

        // urls is never cleared, so running this instance again loads and appends every earlier
        // URL again.
        for(i = 0; i < this.urls.size(); ++i) {
            Bitmap bitmap = this.activity.loadBitmap(this.urls.get(i));
            this.activity.cacheBitmap(this.urls.get(i), bitmap);
            this.activity.bitmapList.add(bitmap);
        }

    }

}
