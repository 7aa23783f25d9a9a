/*
 * Builder collects texts and listeners; create makes a new dialog and fill wires it, giving both
 * buttons the dialog as click listener. onClick then calls the stored positive or negative
 * DialogInterface listener with BUTTON_POSITIVE or BUTTON_NEGATIVE. One Builder can create several
 * dialogs, all sharing its listeners.
 */
package com.allelia.app.mark.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.allelia.app.mark.R;

/**
 * Confirm dialog with a title, a message and two buttons. A button hands this dialog to its
 * listener, which closes it; the dialog never closes by itself.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_positive) {
            // A shown button with a null listener does nothing on tap, so the dialog stays open.
            if (positiveListener != null) {
                positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /**
     * Collects the texts and listeners; each create() builds a new dialog from them.
     */
    public static class Builder {
        /**
         * Package-private so the subclass builder in this package can pass it to its own dialog.
         */
        final Context context;
        String title;
        String message;
        String positiveText;
        String negativeText;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // fill is generic so a subclass builder passes its own dialog type and gets it back
            // without a cast.
            return fill(new CustomDialog(context));
        }

        /**
         * Puts the texts and listeners into the dialog. A button without a text stays hidden.
         */
        <D extends CustomDialog> D fill(D dialog) {
            // Before setContentView at the end, which would otherwise make requestWindowFeature
            // throw.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A null root makes the layout's own root params ignored; the dialog window sizes the
            // content.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            ((TextView) view.findViewById(R.id.dialog_title)).setText(title);
            ((TextView) view.findViewById(R.id.dialog_message)).setText(message);
            Button positiveButton = view.findViewById(R.id.dialog_positive);
            Button negativeButton = view.findViewById(R.id.dialog_negative);
            // A button shows only with a text; a listener given with a null text can never be
            // reached.
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                positiveButton.setOnClickListener(dialog);
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                negativeButton.setOnClickListener(dialog);
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            // Copied now, so a listener set on the builder after create does not reach this
            // dialog.
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            dialog.setContentView(view);
            return dialog;
        }
    }
}
