/*
 * Configures PaperRoleFragment for re-marking by setting the task type and its own callbacks in
 * the constructor, ahead of onCreateView.
 */
package com.allelia.app.mark.fragment;

/**
 * 重评 (re-marking) tab of the task hub: roles of task type "93".
 */
public class ReevaluationFragment extends PaperRoleFragment {

    public ReevaluationFragment() {
        taskType = "93";
        paperRoleCallback = new ReevaluationPaperRoleCallback(this);
        refreshCallback = new ReevaluationRefreshCallback(this);
    }
}
