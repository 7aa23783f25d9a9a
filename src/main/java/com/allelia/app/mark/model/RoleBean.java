/*
 * Roles reply nested two levels deep: getData lists projects and each project's getPaperrole lists
 * its roles, so reaching every role for the teacher named by getTeachername means walking both
 * lists. Nothing in these classes sets a field, so any list or value may be null unless filled
 * from outside; check each level before iterating.
 */
package com.allelia.app.mark.model;

import java.util.List;

/**
 * Roles reply: flag, msg, the teacher name and a list of DataEntity, each holding one project and
 * its paper roles (the same fields as BasePaperRoleModel.Paperrole).
 */
public class RoleBean {

    private String flag;
    private String msg;
    private String teachername;
    private List<DataEntity> data;

    public String getTeachername() {
        return teachername;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One project and its roles.
     */
    public static class DataEntity {

        private String projectname;
        private String projectid;
        /**
         * Roles of this project; may be null, like every field here.
         */
        private List<PaperroleEntity> paperrole;

        public List<PaperroleEntity> getPaperrole() {
            return paperrole;
        }

        /**
         * One marking role on one paper item.
         */
        public static class PaperroleEntity {

            /**
             * Every id and flag is kept as a String, itemflags included, so callers compare or
             * parse them as text.
             */
            private String roleid;
            private String itemflags;
            private String paperid;
            private String papername;
            private String itemid;
            private String itemname;
            private String markrole;
            private String markrolename;

            public String getRoleid() {
                return roleid;
            }

            public String getItemflags() {
                return itemflags;
            }

            public String getPaperid() {
                return paperid;
            }

            public String getPapername() {
                return papername;
            }

            public String getItemid() {
                return itemid;
            }

            public String getItemname() {
                return itemname;
            }

            public String getMarkrole() {
                return markrole;
            }

            public String getMarkrolename() {
                return markrolename;
            }
        }
    }
}
