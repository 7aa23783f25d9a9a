/*
 * Click handler that closes QuanJuanActivity by calling finish on it.
 */
package com.allelia.app.mark;

import android.view.View;

class QuanJuanCloseListener implements View.OnClickListener{
    final QuanJuanActivity activity;

    QuanJuanCloseListener(QuanJuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }

}
