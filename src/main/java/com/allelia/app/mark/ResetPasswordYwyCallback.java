/*
 * Reply handler for the verification request of ResetActivity; each outcome ends in a toast or
 * navigation, and no state is stored.
 */
package com.allelia.app.mark;

import android.content.Intent;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.ResetPswdYwyBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.LogUtils;
import com.allelia.app.mark.utils.ToastUtils;

import retrofit2.Call;

/**
 * Handles the verification response; flag "1" opens LoginYWYActivity with isAuto set to false.
 */
class ResetPasswordYwyCallback extends ApiCallback<ResetPswdYwyBean> {
    final ResetActivity activity;

    ResetPasswordYwyCallback(ResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<ResetPswdYwyBean> call, Throwable t) {
        // Appending "" turns a null message into the text "null" for the log.
        LogUtils.log("tag", t.getMessage() + "");
        ToastUtils.show(this.activity, ExceptionHandle.handle(t).message);
    }

    @Override
    public void onSuccess(Call<ResetPswdYwyBean> call, ResetPswdYwyBean bean) {
        LogUtils.log("DDDD", bean.toString());
        // The literal-first compare also rejects a null flag.
        if (bean != null&& "1".equals(bean.getFlag())) {
            Intent intent=new Intent(this.activity, LoginYWYActivity.class);
            // isAuto set to false is the only extra LoginYWYActivity receives.
            intent.putExtra("isAuto", false);
            // This activity is not finished, so pressing back returns here.
            this.activity.startActivity(intent);
            }else {
                       // Any other flag shows the server's message as a toast.
                       ToastUtils.show(this.activity, bean.getMsg());
                      }

                  }
              }
