/*
 * Button handler for EditorActivity's server URL: shows the loading indicator, reads the field and
 * passes the text to handleUrl. When StringUtils.isEmpty reports it empty, it shows a toast and
 * hides the loading indicator again instead.
 */
package com.allelia.app.mark;

import android.view.View;

import com.allelia.app.mark.utils.EditTextUtils;
import com.allelia.app.mark.utils.StringUtils;
import com.allelia.app.mark.utils.ToastUtils;

class ServerUrlClickListener implements View.OnClickListener{
    final EditorActivity activity;

    ServerUrlClickListener(EditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showLoading();
        String url = EditTextUtils.getText(this.activity.urlEdit);
        if (StringUtils.isEmpty(url)) {
            ToastUtils.show(this.activity, "服务网址不能为空");
            this.activity.hideLoading();
        } else {
            this.activity.handleUrl(url);
        }

    }

}
