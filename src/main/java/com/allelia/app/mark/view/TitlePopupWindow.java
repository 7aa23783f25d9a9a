/*
 * PopupWindow that forwards its content view, size and focus flag to the platform constructor and
 * adds no behaviour.
 */
package com.allelia.app.mark.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The popup under the title button that shows the paper's numbers (title_pop).
 */
public class TitlePopupWindow extends PopupWindow {

    public TitlePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
