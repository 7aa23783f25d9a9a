/*
 * Feeds a ListView with buffer task rows, each showing a 1-based row number, the task's encrypt id
 * and its mark sum. getView inflates a row only when no recycled view is given and keeps a
 * ReviewRowHolder in the view's tag, so recycled rows skip the view lookups.
 */
package com.allelia.app.mark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allelia.app.mark.R;
import com.allelia.app.mark.model.BufferBean;

import java.util.List;

public class ReviewListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BufferBean.DataBean.BufferTaskBean> bufferTasks;

    @Override
    public Object getItem(int position) {
        return getBufferTask(position);
    }

    /**
     * The list is kept as given, and getCount dereferences it, so it must not be null.
     */
    public ReviewListAdapter(Context context, List<BufferBean.DataBean.BufferTaskBean> bufferTasks) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bufferTasks = bufferTasks;
    }

    @Override
    public int getCount() {
        return bufferTasks.size();
    }

    public BufferBean.DataBean.BufferTaskBean getBufferTask(int position) {
        return bufferTasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.review_lv_item, parent, false);
            ReviewRowHolder holder = new ReviewRowHolder(convertView);
            convertView.setTag(holder);

        }
        BufferBean.DataBean.BufferTaskBean bufferTask = getBufferTask(position);
        // Safe to cast because every view this adapter inflates gets a ReviewRowHolder tag before
        // it is returned.
        ReviewRowHolder holder = (ReviewRowHolder) convertView.getTag();
        bindRow(bufferTask, holder, position);
        return convertView;
    }

    private void bindRow(BufferBean.DataBean.BufferTaskBean bufferTask, ReviewRowHolder holder, int position) {
        // Evaluated left to right, so position 0 gives (0 + 1) + "" = "1", not "01".
        holder.idText.setText(position + 1 + "");
        // Appending "" turns the value into text; a null reference would be shown as "null".
        holder.secretText.setText(bufferTask.getEncryptid() + "");
        holder.scoreText.setText(bufferTask.getMarksum() + "");
    }

    protected class ReviewRowHolder {

        private TextView idText;
        private TextView secretText;
        private TextView scoreText;

        public ReviewRowHolder(View view) {
            idText = view.findViewById(R.id.tv_idnum);
            secretText = view.findViewById(R.id.tv_secret);
            scoreText = view.findViewById(R.id.tv_score);
        }
    }
}
