/*
 * Collects the confirm, cancel and title texts, the first time shown, the range and the shown
 * fields, and passes them all to the view's constructor in a(). Without calls the first time is
 * now, there is no range, and all six fields show.
 */
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.d.e;
import com.bigkoo.pickerview.view.g;

import java.util.Calendar;

/**
 * Stand-in for the Android-PickerView library's time picker builder (obfuscated class b.a), with
 * the members MarkActivity.showTimePicker calls: texts, shown date, range and shown fields; the
 * colour, size and spacing setters only style the real wheels and are accepted and left unused.
 */
public class a {

    private final Context context;
    private final e listener;
    private String submitText = "确定";
    private String cancelText = "取消";
    private String title = "";
    private Calendar date = Calendar.getInstance();
    private Calendar start;
    private Calendar end;
    private boolean[] type = {true, true, true, true, true, true};

    public a(Context context, e listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Confirm button text. */
    public a a(String text) {
        submitText = text;
        return this;
    }

    /** Cancel button text. */
    public a b(String text) {
        cancelText = text;
        return this;
    }

    /** Title text. */
    public a c(String text) {
        title = text;
        return this;
    }

    /** The time shown first. */
    public a a(Calendar date) {
        this.date = date;
        return this;
    }

    /** The earliest and latest time that can be picked. */
    public a a(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public a a(boolean[] type) {
        this.type = type;
        return this;
    }

    /** Shown as a dialog: the stand-in always is one. */
    public a a(boolean dialog) {
        return this;
    }

    /** Style: a colour. */
    public a a(int color) {
        return this;
    }

    /** Style: a colour. */
    public a b(int color) {
        return this;
    }

    /** Style: a colour. */
    public a c(int color) {
        return this;
    }

    /** Style: a colour. */
    public a d(int color) {
        return this;
    }

    /** Style: a colour. */
    public a e(int color) {
        return this;
    }

    /** Style: a text size. */
    public a f(int size) {
        return this;
    }

    /** Style: a text size. */
    public a g(int size) {
        return this;
    }

    /** Style: a colour. */
    public a h(int color) {
        return this;
    }

    /** Style: a colour. */
    public a i(int color) {
        return this;
    }

    /** Style: the line spacing of the wheels. */
    public a a(float spacing) {
        return this;
    }

    /** Builds the picker. */
    public g a() {
        return new g(context, listener, date, start, end, type, submitText, cancelText, title);
    }
}
