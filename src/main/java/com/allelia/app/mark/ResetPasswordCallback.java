/*
 * Handles the password-reset result for ResetActivity: on flag "1" it goes on to the activity's
 * login step using the repeated password. Failures are logged and shown as a toast with the
 * message from ExceptionHandle, and other flags toast the server's message. No loading indicator
 * is hidden here.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.ResetPswdBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.LogUtils;
import com.allelia.app.mark.utils.ToastUtils;

import retrofit2.Call;

/**
 * Handles the password-reset response. On success it logs in with the teacher id and the
 * activity's repeatPassword.
 */
class ResetPasswordCallback extends ApiCallback<ResetPswdBean> {

    final ResetActivity activity;
    final String teacherId;

    ResetPasswordCallback(ResetActivity activity, String teacherId) {

        this.activity = activity;
        this.teacherId= teacherId;
    }

    @Override
    public void onFailure(Call<ResetPswdBean> call, Throwable t) {
        // Appending "" logs a null message as the text "null".
        LogUtils.log("tag", t.getMessage() + "");
        ToastUtils.show(this.activity, ExceptionHandle.handle(t).message);
    }

    @Override
    public void onSuccess(Call<ResetPswdBean> call, ResetPswdBean bean) {
        LogUtils.log("DDDD", bean.toString());
        // "1".equals tolerates a null flag, which then takes the else branch.
        if (bean != null&& "1".equals(bean.getFlag())) {
            this.activity.loginWithPassword(this.teacherId, this.activity.repeatPassword);
        }else {
            ToastUtils.show(this.activity, bean.getMsg());
        }

    }
    }
