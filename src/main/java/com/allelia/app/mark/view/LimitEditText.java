/*
 * EditText subclass with only the attribute-set constructor, so it can be inflated from layout XML
 * but not created from a bare Context.
 */
package com.allelia.app.mark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose input limits the screen sets with setFilters (the reset screen's account field).
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
