/*
 * An LRU bitmap cache whose capacity is counted in bytes, because each entry is weighed by its
 * pixel byte count.
 */
package com.allelia.app.mark;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final MarkActivity activity;

    BitmapLruCache(MarkActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return bitmapSize(key, value);
    }

    /**
     * Measures the entry size in bytes.
     */
    protected int bitmapSize(String id, Bitmap value) {
        // For example, a 100x100 ARGB_8888 bitmap weighs 40,000 bytes.
        return value.getByteCount();
    }
}
