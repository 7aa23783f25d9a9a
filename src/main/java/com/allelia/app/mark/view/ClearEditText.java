/*
 * The right compound drawable is the clear icon's only state: updateClearIcon sets or removes it
 * after each text and focus change, and onTouchEvent treats a release over it as a clear tap.
 */
package com.allelia.app.mark.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at the right while it has focus and text; tapping the icon empties
 * the field.
 */
public class ClearEditText extends EditText {

    private final Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // Square, sized once to the text size in px; setCompoundDrawables draws by these bounds.
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
    }

    private void updateClearIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables (indexes 0, 1, 3) and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1],
                isFocused() && length() > 0 ? clearIcon : null, drawables[3]);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The TextView constructor sets the text before clearIcon exists.
        if (clearIcon != null) {
            updateClearIcon();
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // E.g. width 600, paddingRight 20, icon 42 px: a release at x 538 or more clears, and
        // onTextChanged then hides the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
