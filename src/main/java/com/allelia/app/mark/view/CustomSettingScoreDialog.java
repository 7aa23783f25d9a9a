/*
 * Builds a two-checkbox settings dialog from a layout. The Builder gathers the title, button
 * labels and listeners, then create() inflates the view, loads both checkboxes from stored
 * preferences and makes the dialog itself the click handler of both buttons. onClick tells the
 * buttons apart only by view id: any click that is not the positive button takes the negative
 * path.
 */
package com.allelia.app.mark.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.allelia.app.mark.R;
import com.allelia.app.mark.utils.ButtonConfigPrefs;

/**
 * Score-button settings: big buttons and the all-zero button. The positive button saves both to
 * userButtonControl before its listener runs; the negative button keeps the stored values.
 */
public class CustomSettingScoreDialog extends Dialog implements View.OnClickListener {

    /**
     * Assigned only in Builder.create, and onClick reads them, so the dialog has to come from the
     * builder and not from the bare constructor.
     */
    CheckBox bigButtonBox;
    CheckBox zeroButtonBox;
    /**
     * Either listener may be null. The positive button then only saves, and the negative button
     * does nothing.
     */
    DialogInterface.OnClickListener positiveListener;
    DialogInterface.OnClickListener negativeListener;

    public CustomSettingScoreDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses the dialog, so closing it is left to the listener.
        if (v.getId() == R.id.score_setting_positive) {
            ButtonConfigPrefs.putBoolean(getContext(), "userButtonControl", "isBigButton", bigButtonBox.isChecked());
            ButtonConfigPrefs.putBoolean(getContext(), "userButtonControl", "isUseZeroButton", zeroButtonBox.isChecked());
            if (positiveListener != null) {
                positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (negativeListener != null) {
            negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /**
     * Collects the title and the button listeners; create() shows the stored settings.
     */
    public static class Builder {
        final Context context;
        String title;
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

        public CustomSettingScoreDialog create() {
            CustomSettingScoreDialog dialog = new CustomSettingScoreDialog(context);
            // The layout carries its own title view, so the platform title bar is removed.
            // requestWindowFeature has to run before the setContentView below, or the platform
            // throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_setting_score, null);
            ((TextView) view.findViewById(R.id.score_setting_title)).setText(title);
            dialog.bigButtonBox = view.findViewById(R.id.score_setting_big);
            dialog.zeroButtonBox = view.findViewById(R.id.score_setting_zero);
            // Both boxes start from the stored values, with false as the default when nothing is
            // saved, so the dialog opens showing the current settings.
            dialog.bigButtonBox.setChecked((boolean) ButtonConfigPrefs.get(context, "userButtonControl", "isBigButton", false));
            dialog.zeroButtonBox.setChecked((boolean) ButtonConfigPrefs.get(context, "userButtonControl", "isUseZeroButton", false));
            Button positiveButton = view.findViewById(R.id.score_setting_positive);
            Button negativeButton = view.findViewById(R.id.score_setting_negative);
            positiveButton.setText(positiveText);
            negativeButton.setText(negativeText);
            // Both buttons route to the dialog's own onClick, which forwards to the listeners
            // copied in on the next lines.
            positiveButton.setOnClickListener(dialog);
            negativeButton.setOnClickListener(dialog);
            dialog.positiveListener = positiveListener;
            dialog.negativeListener = negativeListener;
            dialog.setContentView(view);
            return dialog;
        }
    }
}
