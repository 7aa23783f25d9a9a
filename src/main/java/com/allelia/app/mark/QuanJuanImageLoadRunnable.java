/*
 * Runs on a background thread, downloading each full-paper image URL from the response and storing
 * the bitmaps on the callback in list order, then posts QuanJuanRefreshRunnable to the UI thread
 * to show them. How a URL is formed depends on the activity's versionType, and null entries are
 * skipped, so the bitmap list can be shorter than the URL list.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.model.QuanJuanBean;
import com.allelia.app.mark.utils.SpUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

class QuanJuanImageLoadRunnable implements Runnable{
    final QuanJuanCallback callback;
    final QuanJuanBean bean;

    QuanJuanImageLoadRunnable(QuanJuanCallback callback, QuanJuanBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        // A fresh list each run replaces any earlier results.
        this.callback.bitmaps = new ArrayList<>();
        List<String> urls = this.bean.getData().getFullimage();

        for(int i = 0; i < urls.size(); ++i) {
            // Logs the whole URL list, once per entry.
            Logger.d(urls.toString());
            String prefix;
            if (this.callback.activity.versionType == 3) {
                prefix = (String) SpUtils.get(this.callback.activity, "usermark", "content", "");
                // Type 3 strips only a trailing "/school" in any case; "base/school" + "/p/1.jpg"
                // becomes "base/p/1.jpg", while "base/school/" is used unchanged.
                if (prefix.toLowerCase().endsWith("/school")) {
                    prefix = prefix.substring(0, prefix.length() - "/school".length());
                }

                if (urls.get(i) != null) {
                    this.callback.bitmaps.add(this.callback.activity.downloadBitmap(prefix + urls.get(i)));
                }
            } else if (this.callback.activity.versionType == 1) {
                if (urls.get(i) != null) {
                    // Type 1 uses each URL exactly as sent.
                    this.callback.bitmaps.add(this.callback.activity.downloadBitmap(urls.get(i)));
                }
            } else if (this.callback.activity.versionType == 2 || this.callback.activity.versionType == 4) {
                prefix = (String)SpUtils.get(this.callback.activity, "usermark", "content", "");
                // Types 2 and 4 strip a trailing "/cloud" or "/cloud/" in any case, so both
                // "base/cloud" and "base/cloud/" become "base". Version types other than 1 to 4
                // download nothing.
                if (prefix.toLowerCase().endsWith("/cloud")) {
                    prefix = prefix.substring(0, prefix.length() - "/cloud".length());
                } else if (prefix.toLowerCase().endsWith("/cloud/")) {
                    prefix = prefix.substring(0, prefix.length() - "/cloud/".length());
                }

                if (urls.get(i) != null) {
                    this.callback.bitmaps.add(this.callback.activity.downloadBitmap(prefix + urls.get(i)));
                }
            }
        }

        // The view update is posted to the UI thread because Android views may only be changed
        // there; it runs even when no image was added.
        this.callback.activity.runOnUiThread(new QuanJuanRefreshRunnable(this));
    }

}
