/*
 * Caches no views: setText searches the row with findViewById each call, and the id must name a
 * TextView in that row.
 */
package com.allelia.app.mark.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/**
 * Row holder of BaseRecyclerAdapter; setText fills a TextView of the row by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public void setText(int viewId, String text) {
        ((TextView) itemView.findViewById(viewId)).setText(text);
    }
}
