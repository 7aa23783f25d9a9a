/*
 * RecyclerView calls onCreateViewHolder to inflate a row from the subclass's layout id, then
 * onBindViewHolder, which passes the item at that position to convert and attaches a tap handler
 * reporting the row's position at tap time.
 */
package com.allelia.app.mark.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: a subclass names its row layout in getItemLayoutId and fills
 * each row in convert. A row tap goes to the OnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    protected final Context context;
    /**
     * The caller's own list, kept by reference: after changing it, call a notify method so the
     * rows follow.
     */
    protected final List<T> data;
    private OnItemClickListener listener;

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Row layout.
     */
    protected abstract int getItemLayoutId(int viewType);

    public abstract void convert(RecyclerViewHolder holder, T item, int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        convert(holder, data.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read when tapped, not when bound, so a row shifted by
                    // inserts or removals reports its current index; it can be
                    // RecyclerView.NO_POSITION (-1) while an update is pending.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
