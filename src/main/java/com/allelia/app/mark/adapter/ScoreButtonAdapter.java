/*
 * Turns a list of strings into score buttons for an AdapterView. Whether the big or normal button
 * layout is used is read through ButtonConfigPrefs from isBigButton, default false, only when a
 * row is first inflated, so recycled rows keep their old size. A ScoreButtonViewHolder rides in
 * each row's tag, and an entry of "#" is hidden.
 */
package com.allelia.app.mark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allelia.app.mark.R;
import com.allelia.app.mark.utils.ButtonConfigPrefs;

import java.util.List;

public class ScoreButtonAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's own list object rather than a copy, and every count or lookup reads it
     * directly, so it must not be null.
     */
    private List<String> items;

    @Override
    public Object getItem(int position) {
        return this.getEntry(position);
    }

    public ScoreButtonAdapter(Context context, List<String> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public String getEntry(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The value from ButtonConfigPrefs is unboxed as a boolean, so anything else stored
            // under isBigButton makes this cast throw.
            boolean isBigButton = (boolean) ButtonConfigPrefs.get(context, "userButtonControl", "isBigButton", false);
            if (isBigButton) {
                convertView = inflater.inflate(R.layout.item_button_big, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.item_button, parent, false);
            }
            ScoreButtonViewHolder holder = new ScoreButtonViewHolder(convertView);
            convertView.setTag(holder);
        }
        String entry = getEntry(position);
        // Each inflated row had its holder attached as its tag just above, so both new and
        // recycled views yield a holder here.
        ScoreButtonViewHolder holder = (ScoreButtonViewHolder) convertView.getTag();
        bindView(entry, holder, position);
        return convertView;
    }

    private void bindView(String entry, ScoreButtonViewHolder holder, int position) {
        // An entry of "#" hides the button with GONE, and its text is still set. Any other entry
        // shows it, also on a view recycled from a "#" entry.
        if (entry.equals("#")) {
            holder.scoreView.setVisibility(View.GONE);
        } else {
            holder.scoreView.setVisibility(View.VISIBLE);
        }
        holder.scoreView.setText(entry);
    }

    protected class ScoreButtonViewHolder {

        private TextView scoreView;

        public ScoreButtonViewHolder(View view) {
            scoreView = view.findViewById(R.id.bt_score);
        }
    }
}
