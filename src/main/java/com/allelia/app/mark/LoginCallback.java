/*
 * Reply handler for LoginActivity's login request, reading projectId, nodeUrl and password from
 * the activity as they stand when the reply arrives.
 */
package com.allelia.app.mark;

import android.content.Intent;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.LoginBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.ToastUtils;

import retrofit2.Call;

/**
 * Handles the school login: saves the project and the session number and opens the task hub; a
 * teacher flagged "changepwd" goes to the reset screen; any other flag shows the server message.
 */
class LoginCallback extends ApiCallback<LoginBean> {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<LoginBean> call, Throwable t) {
        ToastUtils.show(this.activity, ExceptionHandle.handle(t).message);
    }

    @Override
    public void onSuccess(Call<LoginBean> call, LoginBean bean) {
        // The literal-first compare also rejects a null flag.
        if (!"1".equals(bean.getFlag())) {
            ToastUtils.show(this.activity, bean.getMsg());
            return;
        }
        // Checked only after flag "1"; the password-change case returns before anything is saved,
        // so no session number is stored for it.
        if ("changepwd".equals(bean.getMsg())) {
            Intent intent = new Intent(this.activity, ResetActivity.class);
            intent.putExtra("projectid", this.activity.projectId);
            intent.putExtra("nodeurl", this.activity.nodeUrl);
            intent.putExtra("password", this.activity.password);
            this.activity.startActivity(intent);
            return;
        }
        // The teacher id was saved by login() before the request.
        SpUtils.put(this.activity, "usermark", "projectid", this.activity.projectId);
        // getLsh is stored under the key "lsd".
        SpUtils.put(this.activity, "usermark", "lsd", bean.getLsh());
        // LoginActivity is not finished, so pressing back returns to the login screen.
        this.activity.startActivity(new Intent(this.activity, AllocatingTaskctivity.class));
    }
}
