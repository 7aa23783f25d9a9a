/*
 * Getters only: callers take getData and read each project's name, id and nodeurl; nothing in the
 * class sets a field.
 */
package com.allelia.app.mark.model;

import java.io.Serializable;
import java.util.List;

/**
 * Project list reply: flag and msg, plus one DataBean per project with its name, id and server
 * address. Serializable because the list travels in an Intent.
 */
public class ShouyeBean implements Serializable {

    private String flag;
    private String msg;
    private List<DataBean> data;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One project.
     */
    public static class DataBean implements Serializable {

        private String projectname;
        private String projectid;
        private String nodeurl;

        public String getProjectname() {
            return projectname;
        }

        public String getProjectid() {
            return projectid;
        }

        public String getNodeurl() {
            return nodeurl;
        }
    }
}
