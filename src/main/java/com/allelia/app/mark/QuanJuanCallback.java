/*
 * Handles the full-paper response for QuanJuanActivity. On flag "1" it starts a thread running
 * QuanJuanImageLoadRunnable, which fills bitmaps and later hides loading on the UI thread. Any
 * other flag, or a failure, hides the loading indicator here and shows a toast.
 */
package com.allelia.app.mark;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.allelia.app.mark.api.ApiCallback;
import com.allelia.app.mark.model.QuanJuanBean;
import com.allelia.app.mark.utils.ExceptionHandle;
import com.allelia.app.mark.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;

class QuanJuanCallback extends ApiCallback<QuanJuanBean>{
    /**
     * Written by the loader thread and read by QuanJuanRefreshRunnable on the UI thread; null
     * until a load starts.
     */
    List<Bitmap> bitmaps;
    final QuanJuanActivity activity;

    QuanJuanCallback(QuanJuanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<QuanJuanBean> call, Throwable error) {
        this.activity.hideLoading();
        ToastUtils.show(this.activity, ExceptionHandle.handle(error).message);
    }

    @Override
    @RequiresApi(
        api = Build.VERSION_CODES.M
    )
    public void onSuccess(Call<QuanJuanBean> call, QuanJuanBean bean) {
        if (bean.getFlag().equals("1")) {
            (new Thread(new QuanJuanImageLoadRunnable(this, bean))).start();
        } else {
            this.activity.hideLoading();
            ToastUtils.show(this.activity.context, "操作失败");
        }

    }

}
