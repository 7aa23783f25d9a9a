/*
 * Gson maps the portal login reply onto these fields by name, so the upper-case PROJECTNAME and
 * PROJECTID must match the JSON keys exactly.
 */
package com.allelia.app.mark.model;

import java.io.Serializable;
import java.util.List;

/**
 * Portal login reply: flag, msg, the teacher id and the teacher's projects.
 */
public class LoginYwyBean {

    private String flag;
    private String msg;
    private String teacherid;
    /**
     * Null when the reply carries no projectList key, since Gson leaves absent fields unset.
     */
    private List<ProjectListEntity> projectList;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public String getTeacherid() {
        return teacherid;
    }

    public List<ProjectListEntity> getProjectList() {
        return projectList;
    }

    /**
     * One project: its name and id. Serializable because the list travels in an Intent.
     */
    public static class ProjectListEntity implements Serializable {

        private String PROJECTNAME;
        private String PROJECTID;

        public String getPROJECTNAME() {
            return PROJECTNAME;
        }

        public String getPROJECTID() {
            return PROJECTID;
        }
    }
}
