/*
 * The timestamp is static, so every screen shares one one-second window.
 */
package com.allelia.app.mark.utils;

/**
 * Lets through one click per second, so a double tap does not open a screen twice.
 */
public class ClickUtils {

    private static final long MIN_DELAY_TIME = 1000;
    /** Starts one delay in the past so the first click always goes through. */
    private static long lastClickTime = -MIN_DELAY_TIME;

    /**
     * True when the click may go through: at least MIN_DELAY_TIME ms since the last accepted click.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Clicks at 5000, 5600 and 6000 ms: the first passes, 5600 is refused (600 < 1000) and
        // 6000 passes; refused clicks leave lastClickTime as is.
        if (now - lastClickTime >= MIN_DELAY_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
