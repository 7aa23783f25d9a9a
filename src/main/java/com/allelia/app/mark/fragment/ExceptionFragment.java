/*
 * Configures PaperRoleFragment for problem papers by setting the task type and its own callbacks
 * in the constructor, before onCreateView runs.
 */
package com.allelia.app.mark.fragment;

/**
 * 异常 (problem paper) tab of the task hub: roles of task type "92".
 */
public class ExceptionFragment extends PaperRoleFragment {

    public ExceptionFragment() {
        taskType = "92";
        paperRoleCallback = new ExceptionPaperRoleCallback(this);
        refreshCallback = new ExceptionRefreshCallback(this);
    }
}
