/*
 * Reply handler for the quit request of MarkXinePingActivity whose only effects are the
 * isMarkExits preference and a debug log line.
 */
package com.allelia.app.mark;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.QuitSystemBean;
import com.allelia.app.mark.utils.SpUtils;
import com.orhanobut.logger.Logger;

import retrofit2.Call;

/**
 * Records a confirmed logout in preferences. Failures are ignored without any message.
 */
class ExitMarkCallback extends ApiCallback<QuitSystemBean> {
    final MarkXinePingActivity activity;

    ExitMarkCallback(final MarkXinePingActivity activity) {
        this.activity = activity;
    }

    /**
     * Failure leaves isMarkExits as it was and shows nothing.
     */
    @Override
    public void onFailure(final Call<QuitSystemBean> call, final Throwable t) {
    }

    @Override
    public void onSuccess(final Call<QuitSystemBean> call, final QuitSystemBean quitSystemBean) {
        // Requires flag "1" and an exact match of the success text, not the contains check used
        // for submit replies.
        if (quitSystemBean.getFlag().equals("1") && quitSystemBean.getMsg().equals("操作成功")) {
            SpUtils.put(activity, "usermark", "isMarkExits", true);
            Logger.d("退出了");
        }
    }
}
