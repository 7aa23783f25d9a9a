/*
 * Configures PaperRoleFragment for arbitration by setting the task type and its own callbacks in
 * the constructor, before onCreateView uses them.
 */
package com.allelia.app.mark.fragment;

/**
 * 仲裁 (arbitration) tab of the task hub: roles of task type "90".
 */
public class ArbitrationFragment extends PaperRoleFragment {

    public ArbitrationFragment() {
        taskType = "90";
        paperRoleCallback = new ArbitrationPaperRoleCallback(this);
        refreshCallback = new ArbitrationRefreshCallback(this);
    }
}
