/*
 * Bitmap cache for the XinePing marking screen, keyed by string. The activity passes the byte
 * budget at construction, and LruCache evicts the least recently used bitmaps once the summed
 * getByteCount values exceed it.
 */
package com.allelia.app.mark;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LRU bitmap cache whose maxSize is a byte budget, because each entry is weighed by its byte
 * count.
 */
class XinePingBitmapLruCache extends LruCache<String, Bitmap> {
    final MarkXinePingActivity activity;

    XinePingBitmapLruCache(MarkXinePingActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // For example, a 100 by 100 ARGB_8888 bitmap weighs 40,000 bytes of the budget.
        return this.sizeOfBitmap(key, bitmap);
    }

    /**
     * The size must not change while an entry is cached, because LruCache subtracts the same value
     * on eviction.
     */
    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        // entry size in bytes
        return bitmap.getByteCount();
    }
}
