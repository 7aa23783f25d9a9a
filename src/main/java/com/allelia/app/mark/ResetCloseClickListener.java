/*
 * Click handler that closes ResetActivity by calling finish on it.
 */
package com.allelia.app.mark;

import android.view.View;

class ResetCloseClickListener implements View.OnClickListener{
    final ResetActivity activity;

    ResetCloseClickListener(ResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
