/*
 * trim drops blanks and control characters at both ends, so "  abc" with a trailing newline
 * becomes "abc".
 */
package com.allelia.app.mark.utils;

import android.widget.EditText;

/**
 * Reads input fields.
 */
public class EditTextUtils {

    /**
     * The field's text without surrounding blanks.
     */
    public static String getText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
