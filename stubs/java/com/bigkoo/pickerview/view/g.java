/*
 * Builds a dialog with a button and title bar above six NumberPicker wheels, hiding the wheels
 * whose type flag is false. Every wheel change rebuilds a Calendar from all six wheels, with the
 * day cut to the month's length, and pick() keeps it within start and end and rescales the wheels.
 * Confirm closes the dialog and then hands picked to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.d.e;

import java.util.Calendar;

/**
 * Stand-in for the Android-PickerView library's time picker view (obfuscated class view.g) as
 * MarkActivity.showTimePicker calls it: a dialog with wheels for year to second, kept within the
 * given range, a cancel and a confirm button; confirm hands the picked time to the listener.
 */
public class g implements NumberPicker.OnValueChangeListener {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /** Months show as 1 to 12. */
    private static final int[] SHOWN_OFFSET = {0, 1, 0, 0, 0, 0};

    private final Calendar start;
    private final Calendar end;
    private final Calendar picked = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final LinearLayout content;
    private final Dialog dialog;

    public g(Context context, final e listener, Calendar date, Calendar start, Calendar end, boolean[] type,
             String submitText, String cancelText, String title) {
        this.start = start;
        this.end = end;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        Button confirm = new Button(context);
        confirm.setText(submitText);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.a(picked.getTime(), v);
            }
        });
        bar.addView(cancel);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        bar.addView(confirm);

        LinearLayout row = new LinearLayout(context);
        for (int k = 0; k < wheels.length; k++) {
            wheels[k] = new NumberPicker(context);
            wheels[k].setVisibility(type != null && k < type.length && !type[k] ? View.GONE : View.VISIBLE);
            row.addView(wheels[k], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(bar);
        content.addView(row);
        FrameLayout root = new FrameLayout(context);
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(root);

        pick(date);
        for (NumberPicker wheel : wheels) {
            wheel.setOnValueChangedListener(this);
        }
    }

    /** The dialog the picker shows in. */
    public Dialog j() {
        return dialog;
    }

    /** The picker's content, a child of a FrameLayout. */
    public ViewGroup i() {
        return content;
    }

    /** Shows the picker across the width of the screen. */
    public void c() {
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(wheels[0].getValue(), wheels[1].getValue() - 1, 1, wheels[3].getValue(), wheels[4].getValue(),
                wheels[5].getValue());
        c.set(Calendar.DAY_OF_MONTH, Math.min(wheels[2].getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        pick(c);
    }

    /** Takes the time, kept within the range, and sets the wheels to it. */
    private void pick(Calendar c) {
        picked.setTimeInMillis(c.getTimeInMillis());
        if (start != null && picked.before(start)) {
            picked.setTimeInMillis(start.getTimeInMillis());
        }
        if (end != null && picked.after(end)) {
            picked.setTimeInMillis(end.getTimeInMillis());
        }
        int[] min = {start != null ? start.get(Calendar.YEAR) : 1900, 1, 1, 0, 0, 0};
        int[] max = {end != null ? end.get(Calendar.YEAR) : 2100, 12, picked.getActualMaximum(Calendar.DAY_OF_MONTH),
                23, 59, 59};
        for (int k = 0; k < wheels.length; k++) {
            wheels[k].setMinValue(min[k]);
            wheels[k].setMaxValue(max[k]);
            wheels[k].setValue(picked.get(FIELDS[k]) + SHOWN_OFFSET[k]);
        }
    }
}
