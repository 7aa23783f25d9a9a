/*
 * Reply handler for the project-list request sent from EditorActivity, using the server text the
 * user entered and the activity's versionType.
 */
package com.allelia.app.mark;

import android.content.Intent;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.ShouyeBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.ToastUtils;

import retrofit2.Call;

/**
 * Handles the project list of the entered server: saves the address and the version, then opens
 * the school login with the list. A flag other than "1" shows the server message.
 */
class EditorLoginCallback extends ApiCallback<ShouyeBean> {
    final EditorActivity activity;
    /**
     * The text the user entered on the editor screen; it is saved under the key "content" only
     * once the server answers with flag "1".
     */
    final String content;

    EditorLoginCallback(EditorActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onFailure(Call<ShouyeBean> call, Throwable t) {
        // Loading is hidden first on both paths, so no outcome leaves it showing.
        this.activity.hideLoading();
        ToastUtils.show(this.activity, ExceptionHandle.handle(t).message);
    }

    @Override
    public void onSuccess(Call<ShouyeBean> call, ShouyeBean bean) {
        this.activity.hideLoading();
        // Comparing with the literal first also treats a null flag as rejection.
        if (!"1".equals(bean.getFlag())) {
            ToastUtils.show(this.activity, bean.getMsg());
            return;
        }
        SpUtils.put(this.activity, "usermark", "content", content);
        SpUtils.put(this.activity, "usermark", "vertion_type", this.activity.versionType);
        Intent intent = new Intent(this.activity, LoginActivity.class);
        // The whole reply bean goes into the intent under "list".
        intent.putExtra("list", bean);
        intent.putExtra("isAuto", false);
        intent.putExtra("vertion_type", this.activity.versionType);
        this.activity.startActivity(intent);
        // Finishing the editor means pressing back in LoginActivity does not return here.
        this.activity.finish();
    }
}
