/*
 * Reuses CustomDialog.Builder.fill, so all rules of that dialog hold here; only the negative
 * button is dropped.
 */
package com.allelia.app.mark.view;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Notice dialog with a title, a message and the yes button only.
 */
public class CustomDialogOnlyYes extends CustomDialog {

    public CustomDialogOnlyYes(Context context) {
        super(context);
    }

    /**
     * As CustomDialog.Builder, but the dialog gets no negative button.
     */
    public static class Builder extends CustomDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Callers set a negative button too; this dialog shows only the yes button, so it is
         * left out.
         */
        @Override
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            return this;
        }

        @Override
        public CustomDialogOnlyYes create() {
            // Setters inherited from the base builder return CustomDialog.Builder, yet create is
            // virtual, so the result is still a CustomDialogOnlyYes, only typed as CustomDialog.
            return fill(new CustomDialogOnlyYes(context));
        }
    }
}
