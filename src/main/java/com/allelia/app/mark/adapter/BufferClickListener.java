/*
 * Click handler for one row of BufferListAdapter. It selects that position, which redraws the
 * list, then reports the position to the adapter's listener; with no listener set, nothing
 * happens.
 */
package com.allelia.app.mark.adapter;

import android.view.View;

class BufferClickListener implements View.OnClickListener {
    final BufferListAdapter adapter;

    final int position;

    BufferClickListener(BufferListAdapter bufferListAdapter, int position) {
        this.adapter = bufferListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.setSelectedPosition(this.position);
            this.adapter.listener.onItemClick(this.position);
        }
    }
}
