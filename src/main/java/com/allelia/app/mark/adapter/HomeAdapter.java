/*
 * Lists projects in a BaseAdapter, one row for each ShouyeBean.DataBean in the list given to the
 * constructor. getView inflates adapter_home only when no view is recycled and keeps a
 * HomeViewHolder in the view's tag. The project name is then written into the content text view.
 */
package com.allelia.app.mark.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.allelia.app.mark.R;
import com.allelia.app.mark.model.ShouyeBean;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ShouyeBean.DataBean> projects;

    @Override
    public Object getItem(int position) {
        return this.getDataItem(position);
    }

    public HomeAdapter(Context context, List<ShouyeBean.DataBean> projects) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.projects = projects;
    }

    @Override
    public int getCount() {
        // The list is used as given, so a null list from the constructor throws here.
        return this.projects.size();
    }

    public ShouyeBean.DataBean getDataItem(int position) {
        return this.projects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay fixed for an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_home, parent, false);
            HomeViewHolder holder = new HomeViewHolder(convertView);
            convertView.setTag(holder);
        }
        ShouyeBean.DataBean project = getDataItem(position);
        // Every row inflated above gets its holder set as its tag, so this cast finds a holder on
        // both new and recycled rows.
        HomeViewHolder holder = (HomeViewHolder) convertView.getTag();
        bindView(project, holder, position);
        return convertView;
    }

    private void bindView(ShouyeBean.DataBean project, HomeViewHolder holder, int position) {

        // Only projectContentView receives data; projectNameView is not touched when binding.
        holder.projectContentView.setText(project.getProjectname());
    }

    protected class HomeViewHolder {

        private TextView projectNameView;
        private TextView projectContentView;

        public HomeViewHolder(View view) {

            projectNameView = view.findViewById(R.id.project_name_tv);
            projectContentView = view.findViewById(R.id.project_name_content_tv);
        }
    }
}
