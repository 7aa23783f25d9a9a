/*
 * Handles the reply to the login request made from LoginYWYActivity. A failure, or a flag other
 * than "1", only shows a toast. A successful reply either opens the password reset screen with the
 * activity's password, or stores the teacher id and opens project selection with the project list.
 */
package com.allelia.app.mark;

import android.content.Intent;
import android.os.Bundle;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.LoginYwyBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import retrofit2.Call;

class LoginYwyCallback extends ApiCallback<LoginYwyBean> {
    final LoginYWYActivity activity;

    LoginYwyCallback(LoginYWYActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onFailure(Call<LoginYwyBean> call, Throwable throwable) {
        ToastUtils.show(this.activity, ExceptionHandle.handle(throwable).message);
    }

    @Override
    public void onSuccess(Call<LoginYwyBean> call, LoginYwyBean bean) {
        MobclickAgent.onEvent(this.activity, "click_yunwuyue");
        String msg = bean.getMsg();
        String flag = bean.getFlag();
        // A null flag also counts as a failed login, so the server's message is shown and no
        // screen is opened.
        if (flag == null || !flag.equals("1")) {
            ToastUtils.show(this.activity, bean.getMsg());
            return;
        }
        if (msg != null && msg.equals("changepwd")) {
            Intent intent = new Intent(this.activity, ResetActivity.class);
            intent.putExtra("password", this.activity.password);
            this.activity.startActivity(intent);
        } else {
            SpUtils.put(this.activity, "usermark", "teacherid", bean.getTeacherid());
            Intent intent = new Intent(this.activity, YSelectProjectActivity.class);
            Bundle bundle = new Bundle();
            // The project list goes into the bundle as a Serializable, so its runtime type must
            // implement Serializable or this cast throws.
            bundle.putSerializable("list", (Serializable) bean.getProjectList());
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        }
    }
}
