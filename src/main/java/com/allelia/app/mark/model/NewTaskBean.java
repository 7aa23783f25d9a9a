/*
 * Gson maps the next-task reply onto this nested model: the reply's data object becomes a
 * DataBean, and its task array becomes a list of TaskBean. Only flag and data have getters at the
 * top level, so msg is parsed but cannot be read through this class.
 */
package com.allelia.app.mark.model;

import java.util.List;

/**
 * Next-tasks reply: flag, msg and a DataBean holding the task list.
 */
public class NewTaskBean {

    private String flag;
    private String msg;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The tasks handed out.
     */
    public static class DataBean {

        /**
         * Null when the data object has no task array; an empty array gives an empty list.
         */
        private List<TaskBean> task;

        public List<TaskBean> getTask() {
            return task;
        }

        /**
         * One task: its id, type, image path and encrypted id.
         */
        public static class TaskBean {

            private String taskid;
            private String tasktype;
            private String imagepath;
            private String encryptid;

            public String getTaskid() {
                return taskid;
            }

            public String getTasktype() {
                return tasktype;
            }

            public String getImagepath() {
                return imagepath;
            }

            public String getEncryptid() {
                return encryptid;
            }
        }
    }
}
