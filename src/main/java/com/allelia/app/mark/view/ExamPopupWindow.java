/*
 * PopupWindow that forwards its content view, size and focus flag to the platform constructor and
 * adds no behaviour.
 */
package com.allelia.app.mark.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The full-screen menu popup of the marking screens (exame_popup, exame_popup_ywy).
 */
public class ExamPopupWindow extends PopupWindow {

    public ExamPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
