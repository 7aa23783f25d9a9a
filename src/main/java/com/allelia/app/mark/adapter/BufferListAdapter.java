/*
 * Shows buffered marking tasks in a RecyclerView, each row with its score and creation time. One
 * position is kept as selected and drawn in red. setItems and setSelectedPosition both redraw the
 * whole list. Each bound row gets a BufferClickListener, which selects its position and passes the
 * click to the OnItemClickListener set on the adapter.
 */
package com.allelia.app.mark.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelia.app.mark.R;
import com.allelia.app.mark.model.BufferBean;

import java.util.List;

public class BufferListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A raw list: any entry that is not a BufferTaskBean is skipped in onBindViewHolder, and that
     * row keeps whatever its recycled view last showed.
     */
    private List items;
    private final Context context;

    /**
     * 选择的位置
     */
    private int selectedPosition = 0;
    /**
     * 子项点击回调
     */
    OnItemClickListener listener;

    public BufferListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so that both the old and the new selection change color. The selection
     * starts at 0, so the first row is red before any click.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_allbuffer_list, parent, false);
        return new BufferViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof BufferViewHolder) {
            final BufferViewHolder bufferViewHolder = (BufferViewHolder) holder;
            //具体每条数据中的内容
            if (this.items == null || this.items.size() <= 0) {
                return;
            }
            Object entry = this.items.get(position);
            if (!(entry instanceof BufferBean.DataBean.BufferTaskBean)) {
                return;
            }
            BufferBean.DataBean.BufferTaskBean bufferTaskBean = (BufferBean.DataBean.BufferTaskBean) entry;

            // A whole-number score drops its fraction: a marksum of 5.0 shows as "5分", while 5.5
            // shows as "5.5分".
            bufferViewHolder.scoreView.setText(bufferTaskBean.getMarksum() % 1.0F == 0.0F ? ((int) bufferTaskBean.getMarksum()) + "分" : bufferTaskBean.getMarksum() + "分");

            String date = bufferTaskBean.getCreatetime();
            //日期格式必须一致，否则会发生下标越界异常
            bufferViewHolder.timeView.setText(date.substring(8, 10) + "日" + date.substring(11, 19));

            if (this.selectedPosition == position) {
                bufferViewHolder.scoreView.setTextColor(Color.RED);
                bufferViewHolder.timeView.setTextColor(Color.RED);
            } else {
                bufferViewHolder.scoreView.setTextColor(context.getResources().getColor(R.color.text_57));
                bufferViewHolder.timeView.setTextColor(context.getResources().getColor(R.color.text_57));
            }


            // A new listener is made on every bind, so each row reports the position it is bound
            // to now.
            bufferViewHolder.itemLayout.setOnClickListener(new BufferClickListener(this, position));
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    /**
     * Until this is called, clicks on rows do nothing, because BufferClickListener checks for a
     * null listener first.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 子项点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class BufferViewHolder extends RecyclerView.ViewHolder {
        private final TextView timeView;
        private final TextView scoreView;
        private final LinearLayout itemLayout;

        public BufferViewHolder(View view) {
            super(view);
            timeView = view.findViewById(R.id.tv_time);
            scoreView = view.findViewById(R.id.tv_score);
            itemLayout = view.findViewById(R.id.item);
        }
    }
}
