/*
 * Dialog subclass plus a builder whose create() hands back this subclass, so callers keep the
 * subclass type through the same builder calls.
 */
package com.allelia.app.mark.view;

import android.content.Context;

/**
 * The prompt before a score of a reviewed paper is changed: "确定" and "不再提醒".
 */
public class CustomSettingAlertDialog extends CustomDialog {

    public CustomSettingAlertDialog(Context context) {
        super(context);
    }

    /**
     * As CustomDialog.Builder; create() returns this class.
     */
    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CustomSettingAlertDialog create() {
            // The new instance goes through the inherited fill before it is returned, so it gets
            // whatever the parent builder collected.
            return fill(new CustomSettingAlertDialog(context));
        }
    }
}
