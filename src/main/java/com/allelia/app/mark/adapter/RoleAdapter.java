/*
 * Binds each paper role into a row of the hero layout. convert writes its paper name, mark role
 * name and item name into three text views, and getItemLayoutId returns the same layout for every
 * view type.
 */
package com.allelia.app.mark.adapter;

import android.content.Context;

import com.allelia.app.mark.R;
import com.allelia.app.mark.model.RoleBean;
import com.allelia.app.mark.recycleview.BaseRecyclerAdapter;
import com.allelia.app.mark.recycleview.RecyclerViewHolder;

import java.util.List;

public class RoleAdapter extends BaseRecyclerAdapter<RoleBean.DataEntity.PaperroleEntity> {
    public RoleAdapter(Context context, List<RoleBean.DataEntity.PaperroleEntity> data) {
        super(context, data);
    }

    @Override
    public void convert(RecyclerViewHolder holder, RoleBean.DataEntity.PaperroleEntity paperroleBean, int position) {
        holder.setText(R.id.subject_tv,paperroleBean.getPapername());
        holder.setText(R.id.person_tv,paperroleBean.getMarkrolename());
        holder.setText(R.id.item_tv,paperroleBean.getItemname());
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.hero;
    }
}
