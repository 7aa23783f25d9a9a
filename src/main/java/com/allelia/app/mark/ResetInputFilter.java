/*
 * Input filter for ResetActivity that accepts an insertion only when isChinese approves every
 * character. Returning null keeps the text unchanged; deletions have an empty source range and
 * always pass.
 */
package com.allelia.app.mark;

import android.text.InputFilter;
import android.text.Spanned;

class ResetInputFilter implements InputFilter {
    final ResetActivity activity;

    ResetInputFilter(ResetActivity activity) {
        this.activity = activity;
    }
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // reject the whole input if any character fails the check
        for (int i = start; i < end; i++) {
            if (!this.activity.isChinese(source.charAt(i))) {
                return "";
            }
        }
        return null;
    }
}
