/*
 * Row handler of the login screen's project popup; the clicked position indexes activity.projects
 * directly, so the popup rows must follow that list's order.
 */
package com.allelia.app.mark;

import android.view.View;
import android.widget.AdapterView;

import com.allelia.app.mark.model.ShouyeBean;
import com.allelia.app.mark.utils.SpUtils;

/**
 * A project row of the login popup: remembers the choice, shows the project's name, takes its id
 * and server for the login and closes the popup.
 */
class LoginProjectItemClickListener implements AdapterView.OnItemClickListener {
    final LoginActivity activity;

    LoginProjectItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read back through ButtonConfigPrefs when the login button is pressed (same file).
        SpUtils.put(this.activity, "userInfo", "position", position);
        // projects is the list ProjectListCallback stores from the server's reply.
        ShouyeBean.DataBean project = this.activity.projects.get(position);
        this.activity.projectNameView.setText(project.getProjectname());
        this.activity.projectNameView.setTextColor(this.activity.getResources().getColor(R.color.text_6));
        // projectId and nodeUrl are the fields LoginCallback later passes on to ResetActivity.
        this.activity.projectId = project.getProjectid();
        this.activity.nodeUrl = project.getNodeurl();
        this.activity.projectPopup.dismiss();
    }
}
