/*
 * Click handler that closes the editor by finishing its activity, with no other state change.
 */
package com.allelia.app.mark;

import android.view.View;

class EditorCloseClickListener implements View.OnClickListener {
    final EditorActivity activity;

    EditorCloseClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
