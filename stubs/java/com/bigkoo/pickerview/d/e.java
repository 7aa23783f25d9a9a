package com.bigkoo.pickerview.d;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for the Android-PickerView library's time-picked listener (obfuscated interface d.e),
 * written from its caller TimePickedListener: gets the picked time when the teacher confirms.
 */
public interface e {

    /** Called with the picked time and the view that confirmed it. */
    void a(Date date, View view);
}
