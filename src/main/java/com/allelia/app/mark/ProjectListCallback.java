/*
 * Reply handler for LoginActivity's project-list request; loading is hidden first on both paths.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.ShouyeBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;

import retrofit2.Call;

/**
 * Fills the login screen's project list from the server; a flag other than "1" shows the server
 * message.
 */
class ProjectListCallback extends ApiCallback<ShouyeBean> {
    final LoginActivity activity;

    ProjectListCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ShouyeBean> call, Throwable t) {
        // Failure leaves projects unchanged.
        this.activity.hideLoading();
        ToastUtils.show(this.activity, ExceptionHandle.handle(t).message);
    }

    @Override
    public void onSuccess(Call<ShouyeBean> call, ShouyeBean bean) {
        this.activity.hideLoading();
        if (!"1".equals(bean.getFlag())) {
            ToastUtils.show(this.activity, bean.getMsg());
            return;
        }
        // The list is replaced as a whole with the reply's data; LoginProjectItemClickListener
        // reads it by row position.
        this.activity.projects = bean.getData();
    }
}
