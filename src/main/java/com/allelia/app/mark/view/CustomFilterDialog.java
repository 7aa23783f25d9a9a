/*
 * Builder.create builds a dialog from the builder's current values and keeps the builder, so
 * dialog and caller share that state. A tap on a time field only reports which one through
 * ToggleListener; to show a chosen time, store it with setTimeFrom or setTimeTo and call create
 * again, as nothing here writes a time into a shown dialog. Confirm hands the shown times and
 * typed scores to FilterListener.
 */
package com.allelia.app.mark.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.allelia.app.mark.R;

/**
 * Filter for the review list: time from/to (picked outside, by tapping a time field) and score
 * from/to (typed). The buttons hand this dialog to their listeners, which close it.
 */
public class CustomFilterDialog extends Dialog implements View.OnClickListener {

    /**
     * Set only by Builder.create, together with the views below, so dialogs must come from the
     * builder.
     */
    Builder builder;
    TextView timeFromView;
    TextView timeToView;
    EditText scoreFromEdit;
    EditText scoreToEdit;

    public CustomFilterDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Typed scores go back into the builder, so a dialog rebuilt after a time pick keeps them.
        builder.scoreFrom = scoreFromEdit.getText().toString();
        // getText().toString() is never null, so after any tap both scores are non-null, though
        // maybe empty.
        builder.scoreTo = scoreToEdit.getText().toString();
        int id = v.getId();
        if (id == R.id.filter_time_from || id == R.id.filter_time_to) {
            // Only reports the field; the shown time does not change here.
            if (builder.toggleListener != null) {
                builder.toggleListener.onToggled(id == R.id.filter_time_from);
            }
        } else if (id == R.id.filter_confirm) {
            if (builder.filterListener != null) {
                // Times come from the views, which show the builder's values as of create, scores
                // from the builder just updated; nothing is parsed or checked here.
                builder.filterListener.onFilterConfirm(this, timeFromView.getText().toString(),
                        timeToView.getText().toString(), builder.scoreFrom, builder.scoreTo);
            }
        } else if (builder.cancelListener != null) {
            // Reached from the cancel button, the only other view wired; the typed scores were
            // saved first, so a later create shows them again.
            builder.cancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
    }

    /**
     * Tells that the start (true) or end (false) time field was tapped.
     */
    public interface ToggleListener {
        void onToggled(boolean isStart);
    }

    /**
     * Receives the filter values in the order time from, time to, score from, score to.
     */
    public interface FilterListener {
        void onFilterConfirm(DialogInterface dialog, String timeFrom, String timeTo, String scoreFrom, String scoreTo);
    }

    /**
     * Keeps the values and listeners; create() can run again and shows the values set so far.
     */
    public static class Builder {
        final Context context;
        String timeFrom;
        String timeTo;
        String scoreFrom;
        String scoreTo;
        DialogInterface.OnClickListener cancelListener;
        ToggleListener toggleListener;
        FilterListener filterListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTimeFrom(String timeFrom) {
            this.timeFrom = timeFrom;
            return this;
        }

        public Builder setTimeTo(String timeTo) {
            this.timeTo = timeTo;
            return this;
        }

        public Builder setScoreFrom(String scoreFrom) {
            this.scoreFrom = scoreFrom;
            return this;
        }

        public Builder setScoreTo(String scoreTo) {
            this.scoreTo = scoreTo;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setToggleListener(ToggleListener listener) {
            this.toggleListener = listener;
            return this;
        }

        public Builder setFilterListener(FilterListener listener) {
            this.filterListener = listener;
            return this;
        }

        /**
         * Each call makes a new dialog and view tree; an older dialog stays open until the caller
         * dismisses it.
         */
        public CustomFilterDialog create() {
            CustomFilterDialog dialog = new CustomFilterDialog(context);
            dialog.builder = this;
            // Must precede setContentView at the end, or requestWindowFeature throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_filter, null);
            dialog.timeFromView = view.findViewById(R.id.filter_time_from);
            dialog.timeToView = view.findViewById(R.id.filter_time_to);
            dialog.scoreFromEdit = view.findViewById(R.id.filter_score_from);
            dialog.scoreToEdit = view.findViewById(R.id.filter_score_to);
            // A null value shows as empty text, so an unset time reaches onFilterConfirm as an
            // empty string.
            dialog.timeFromView.setText(timeFrom);
            dialog.timeToView.setText(timeTo);
            dialog.scoreFromEdit.setText(scoreFrom);
            dialog.scoreToEdit.setText(scoreTo);
            // Only these four views get the dialog as listener, which is why onClick can treat
            // every id other than the time fields and confirm as cancel.
            dialog.timeFromView.setOnClickListener(dialog);
            dialog.timeToView.setOnClickListener(dialog);
            view.findViewById(R.id.filter_cancel).setOnClickListener(dialog);
            view.findViewById(R.id.filter_confirm).setOnClickListener(dialog);
            dialog.setContentView(view);
            return dialog;
        }
    }
}
