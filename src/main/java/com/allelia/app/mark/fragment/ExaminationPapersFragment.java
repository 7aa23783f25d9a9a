/*
 * Configures PaperRoleFragment for the marking tab by setting the task type and its own callbacks
 * in the constructor, before the view is built.
 */
package com.allelia.app.mark.fragment;

/**
 * 阅卷 (marking) tab of the task hub: roles of task type "0".
 */
public class ExaminationPapersFragment extends PaperRoleFragment {

    public ExaminationPapersFragment() {
        taskType = "0";
        paperRoleCallback = new ExaminationPaperRoleCallback(this);
        refreshCallback = new ExaminationRefreshCallback(this);
    }
}
