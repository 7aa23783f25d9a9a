/*
 * Handles the login that follows a password reset in ResetActivity. On flag "1" it stores the
 * returned lsh on the activity, saves the project id, teacher id and lsh under "usermark", opens
 * AllocatingTaskctivity with both ids and finishes the reset screen. Other flags show the server
 * message; a failure shows a fixed network-error toast. The loading indicator is hidden first in
 * every case.
 */
package com.allelia.app.mark;

import android.content.Intent;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.LoginBean;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.ToastUtils;

import retrofit2.Call;

class ResetLoginCallback extends ApiCallback<LoginBean>{

    final ResetActivity activity;
    final String teacherId;

    ResetLoginCallback(ResetActivity activity, String teacherId) {

        this.activity = activity;
        this.teacherId = teacherId;
    }

    @Override
    public void onFailure(Call<LoginBean> call, Throwable t) {
        this.activity.hideLoading();
        ToastUtils.show(this.activity, "网络连接错误");
    }

    @Override
    public void onSuccess(Call<LoginBean> call, LoginBean bean) {
        this.activity.hideLoading();
        if (bean.getFlag().equals("1")) {

            this.activity.lsh = bean.getLsh();

            // Null values are not written, so any earlier saved value stays in the preferences.
            if (this.activity.projectId != null) {
                SpUtils.put(this.activity, "usermark", "projectid", this.activity.projectId);
            }
            if (teacherId != null) {
                SpUtils.put(this.activity, "usermark", "teacherid", teacherId);
            }
            if (this.activity.lsh != null) {
                SpUtils.put(this.activity, "usermark", "lsd", this.activity.lsh);
            }

            Intent intent = new Intent(this.activity, AllocatingTaskctivity.class);
            intent.putExtra("projectId", this.activity.projectId);
            intent.putExtra("teacherid", teacherId);
            this.activity.startActivity(intent);
            // Finishing the reset screen keeps Back from returning to it.
            this.activity.finish();
        } else {
            ToastUtils.show(this.activity, bean.getMsg());
        }

    }
}
