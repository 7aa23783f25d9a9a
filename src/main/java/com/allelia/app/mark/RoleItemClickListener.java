/*
 * Turns a tap on a role row of the selection screen into a marking screen launch. The row position
 * indexes the activity's projectRoles, which RoleLoadCallback fills before it attaches this
 * listener, and every value the marking screen needs travels as an Intent extra.
 */
package com.allelia.app.mark;

import android.content.Intent;
import android.view.View;

import com.allelia.app.mark.model.RoleBean;
import com.allelia.app.mark.recycleview.BaseRecyclerAdapter;
import com.allelia.app.mark.utils.SpUtils;

/**
 * A role row opens marking with the extras the task hub's rows pass: MarkXinePingActivity for
 * versions 2 to 4, MarkActivity otherwise.
 */
class RoleItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {
    final SelectActivity activity;
    /**
     * The teacher name from the role reply, passed through unchanged as the "teachername" extra.
     */
    final String teacherName;

    RoleItemClickListener(SelectActivity activity, String teacherName) {
        this.activity = activity;
        this.teacherName = teacherName;
    }

    @Override
    public void onItemClick(View view, int position) {
        // position must be a valid index into projectRoles; the list is read at tap time, so it
        // must still be the one the adapter shows.
        RoleBean.DataEntity.PaperroleEntity role = this.activity.projectRoles.get(position);
        int versionType = this.activity.versionType;
        Intent intent = new Intent(this.activity, versionType == 2 || versionType == 3 || versionType == 4
                ? MarkXinePingActivity.class : MarkActivity.class);
        intent.putExtra("teacherid", this.activity.teacherId);
        intent.putExtra("itemid", role.getItemid());
        intent.putExtra("paperid", role.getPaperid());
        intent.putExtra("markrole", role.getMarkrole());
        intent.putExtra("projectid", (String) SpUtils.get(this.activity, "usermark", "projectid", ""));
        intent.putExtra("teachername", teacherName);
        intent.putExtra("itemname", role.getItemname());
        intent.putExtra("roleid", role.getRoleid());
        intent.putExtra("Itemflags", role.getItemflags());
        // Roles listed here are marked as normal tasks (task type "0", paper type 1 to mark).
        intent.putExtra("tasktype", "0");
        intent.putExtra("papertype", 1);
        this.activity.startActivity(intent);
    }
}
