/*
 * Receives the role reply for the selection screen and wires up the list. It stores the roles on
 * the activity, builds the adapter over that same list, and then attaches a RoleItemClickListener
 * that reads from it by position. A failure shows the handled exception message as a toast.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.adapter.RoleAdapter;
import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.RoleBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;

import retrofit2.Call;

/**
 * Shows the teacher's roles of the saved project in the role list; a row opens marking.
 */
class RoleLoadCallback extends ApiCallback<RoleBean> {
    final SelectActivity activity;

    RoleLoadCallback(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<RoleBean> call, Throwable t) {
        ToastUtils.show(this.activity, ExceptionHandle.handle(t).message);
    }

    @Override
    public void onSuccess(Call<RoleBean> call, RoleBean bean) {
        // A null or empty Data list leaves any earlier adapter in place and only shows a toast.
        if (bean.getData() == null || bean.getData().size() == 0) {
            ToastUtils.show(this.activity, "暂无数据");
            return;
        }
        // Only the first Data entry's roles are used, as on the task hub.
        this.activity.projectRoles = bean.getData().get(0).getPaperrole();
        RoleAdapter adapter = new RoleAdapter(this.activity.context, this.activity.projectRoles);
        this.activity.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new RoleItemClickListener(this.activity, bean.getTeachername()));
    }
}
