/*
 * Each value is read from the current DisplayMetrics on every call.
 */
package com.allelia.app.mark.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen size and dp to px conversion, in px.
 */
public class DisplayUtils {

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float dip2px(Context context, float dp) {
        // Scales by density: 16 dp at density 2.0 gives 32.0 px, not rounded, so cast or round for
        // int sizes.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
