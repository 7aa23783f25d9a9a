/*
 * Supplies BaseRecyclerAdapter with the project row layout and a per-row binding that writes each
 * LoginYwyBean.ProjectListEntity's project name into the subject_tv text view.
 */
package com.allelia.app.mark.adapter;

import android.content.Context;

import com.allelia.app.mark.R;
import com.allelia.app.mark.model.LoginYwyBean;
import com.allelia.app.mark.recycleview.BaseRecyclerAdapter;
import com.allelia.app.mark.recycleview.RecyclerViewHolder;

import java.util.List;

public class ProjectListAdapter extends BaseRecyclerAdapter<LoginYwyBean.ProjectListEntity> {

    public ProjectListAdapter(Context context, List<LoginYwyBean.ProjectListEntity> datas) {
        super(context, datas);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.project;
    }

    @Override
    public void convert(RecyclerViewHolder holder, LoginYwyBean.ProjectListEntity project,int position) {

        // Only the name is shown; position is unused in this binding.
        holder.setText(R.id.subject_tv, project.getPROJECTNAME());
    }


}
