/*
 * Sets "isMarkExits" to true only when the quit reply has flag "1" and a message exactly equal to
 * "操作成功". A failed request or any other reply leaves the stored flag unchanged.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.QuitSystemBean;
import com.allelia.app.mark.utils.SpUtils;

import retrofit2.Call;

/**
 * 功能：退出系统回调
 */
class QuitSystemCallback extends ApiCallback<QuitSystemBean> {

    final MarkActivity activity;

    QuitSystemCallback(MarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<QuitSystemBean> call, Throwable t) {
    }

    @Override
    public void onSuccess(Call<QuitSystemBean> call, QuitSystemBean result) {
        if (result.getFlag().equals("1") && result.getMsg().equals("操作成功")) {
            SpUtils.putBoolean(activity, "usermark", "isMarkExits", true);
        }
    }
}
