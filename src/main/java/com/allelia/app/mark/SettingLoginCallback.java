/*
 * Completes the settings screen's server check. On a flag of "1", the chosen version and address
 * are written to the "usermark" preferences before LoginActivity starts, so the next screen works
 * from the new server; the settings screen then finishes.
 */
package com.allelia.app.mark;

import android.content.Intent;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.ShouyeBean;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.ToastUtils;

import retrofit2.Call;

/**
 * Handles the project list of the server set in the settings: saves the version and the address,
 * then opens the school login with the list as a new task. A flag other than "1" shows the server
 * message.
 */
class SettingLoginCallback extends ApiCallback<ShouyeBean> {
    final SettingActivity activity;
    final String url;

    SettingLoginCallback(SettingActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onFailure(Call<ShouyeBean> call, Throwable t) {
        // Any transport or HTTP failure is reported as a bad address, whatever its cause.
        ToastUtils.show(this.activity, "请检查网址是否输入正确");
    }

    @Override
    public void onSuccess(Call<ShouyeBean> call, ShouyeBean bean) {
        if (!"1".equals(bean.getFlag())) {
            ToastUtils.show(this.activity, bean.getMsg());
            return;
        }
        SpUtils.put(this.activity, "usermark", "vertion_type", this.activity.versionType);
        SpUtils.put(this.activity, "usermark", "content", url);
        // NEW_TASK with CLEAR_TASK clears the back stack, so going back from the login cannot
        // return here; the project list bean goes along as the "list" extra.
        Intent intent = new Intent(this.activity, LoginActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("list", bean);
        intent.putExtra("isAuto", false);
        intent.putExtra("vertion_type", this.activity.versionType);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
