/*
 * Toast needs a thread with a Looper, so call this from the main thread.
 */
package com.allelia.app.mark.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast; a null message (for example a server answer without msg) shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        if (msg != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
