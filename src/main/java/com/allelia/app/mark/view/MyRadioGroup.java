/*
 * RadioGroup subclass with no added behaviour, inflatable from layout XML through its
 * attribute-set constructor.
 */
package com.allelia.app.mark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup of the version choice on the settings screen.
 */
public class MyRadioGroup extends RadioGroup {

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
