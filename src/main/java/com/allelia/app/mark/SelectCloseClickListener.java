/*
 * Click handler that closes SelectActivity by calling finish on it.
 */
package com.allelia.app.mark;

import android.view.View;

class SelectCloseClickListener implements View.OnClickListener{
    final SelectActivity activity;

    SelectCloseClickListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
