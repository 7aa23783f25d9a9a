/*
 * Serializable holder for the paper-role response: a flag, message, teacher name and two
 * base64-named strings, plus a list of Data entries. Each Data entry holds a project name, a
 * project id and a list of Paperrole records. Every value is a String behind a plain getter and
 * setter, counts such as teacherMaxWorkCnt and finishcnt included, so any arithmetic needs parsing
 * by the reader. The toString overrides nest, so printing the top object prints every Data and
 * Paperrole through List.toString.
 */
package com.allelia.app.mark.model;

import java.io.Serializable;
import java.util.List;

public class BasePaperRoleModel implements Serializable {

    
    /**
     * 接口返回消息
     */
    private String msg;

    /**
     * Passed by the paper-role callbacks to the adapter together with the filtered role list.
     */
    private String teachername;

    @Override
    public String toString() {
        // One-line dump of all six fields; data is rendered by List.toString, which calls
        // Data.toString for each entry.
        return "BasePaperRoleModel{" +
                "flag='" + flag + '\'' +
                ", msg='" + msg + '\'' +
                ", teachername='" + teachername + '\'' +
                ", password_base64='" + password_base64 + '\'' +
                ", teacherid_base64='" + teacherid_base64 + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Kept as a raw string; nothing in this class interprets its value.
     */
    private String flag;

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return this.flag;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setTeachername(String teachername) {
        this.teachername = teachername;
    }

    public String getTeachername() {
        return this.teachername;
    }

    /**
     * Stored and returned exactly as set, like teacherid_base64; no base64 encoding or decoding
     * happens in this class.
     */
    private String password_base64;

    /**
     * 老师ID
     */
    private String teacherid_base64;

    public void setPassword_base64(String password_base64) {
        this.password_base64 = password_base64;
    }

    public String getPassword_base64() {
        return this.password_base64;
    }

    public void setTeacherid_base64(String teacherid_base64) {
        this.teacherid_base64 = teacherid_base64;
    }

    public String getTeacherid_base64() {
        return this.teacherid_base64;
    }

    /**
     * 接口返回数组
     */
    private List<Data> data;

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * The callbacks treat a null or empty list as no data and otherwise read only index 0's
     * paperrole list, so any later entries are carried but not shown.
     */
    public List<Data> getData() {
        return this.data;
    }

    /**
     * Declared as an inner, non-static class, so constructing one in Java code needs an enclosing
     * model instance, as in model.new Data().
     */
    public class Data implements Serializable {
        /**
         * 角色数组
         */
        private List<Paperrole> paperrole;

        @Override
        public String toString() {
            return "Data{" +
                    "paperrole=" + paperrole +
                    ", projectname='" + projectname + '\'' +
                    ", projectid='" + projectid + '\'' +
                    '}';
        }

        public void setPaperrole(List<Paperrole> paperrole) {
            this.paperrole = paperrole;
        }

        /**
         * Returns the field's own list rather than a copy, so the callbacks' in-place removal of
         * roles without an item id also changes this model.
         */
        public List<Paperrole> getPaperrole() {
            return this.paperrole;
        }

        private String projectname;

        public void setProjectname(String projectname) {
            this.projectname = projectname;
        }

        public String getProjectname() {
            return this.projectname;
        }

        private String projectid;

        public void setProjectid(String projectid) {
            this.projectid = projectid;
        }

        public String getProjectid() {
            return this.projectid;
        }
    }

    /**
     * One role record per paper and item. It is also an inner class, so creating one in Java code
     * needs an enclosing BasePaperRoleModel instance.
     */
    public class Paperrole implements Serializable {
        /**
         * 角色ID
         */
        private String roleid;

        @Override
        public String toString() {
            return "Paperrole{" +
                    "roleid='" + roleid + '\'' +
                    ", itemflags='" + itemflags + '\'' +
                    ", itemflagsName='" + itemflagsName + '\'' +
                    ", diffctlType='" + diffctlType + '\'' +
                    ", paperid='" + paperid + '\'' +
                    ", papername='" + papername + '\'' +
                    ", itemid='" + itemid + '\'' +
                    ", itemname='" + itemname + '\'' +
                    ", markrole='" + markrole + '\'' +
                    ", markrolename='" + markrolename + '\'' +
                    ", teacherMaxWorkCnt='" + teacherMaxWorkCnt + '\'' +
                    ", finishcnt='" + finishcnt + '\'' +
                    '}';
        }

        public void setRoleid(String roleid) {
            this.roleid = roleid;
        }

        public String getRoleid() {
            return this.roleid;
        }

        private String itemflags;

        public void setItemflags(String itemflags) {
            this.itemflags = itemflags;
        }

        public String getItemflags() {
            return this.itemflags;
        }

        private String itemflagsName;

        public void setItemflagsName(String itemflagsName) {
            this.itemflagsName = itemflagsName;
        }

        public String getItemflagsName() {
            return this.itemflagsName;
        }

        /**
         * 难度控制类型
         */
        private String diffctlType;

        public void setDiffctlType(String diffctlType) {
            this.diffctlType = diffctlType;
        }

        public String getDiffctlType() {
            return this.diffctlType;
        }

        /**
         * 卷子ID
         */
        private String paperid;

        public void setPaperid(String paperid) {
            this.paperid = paperid;
        }

        public String getPaperid() {
            return this.paperid;
        }

        /**
         * 卷子标题
         */
        private String papername;

        public void setPapername(String papername) {
            this.papername = papername;
        }

        public String getPapername() {
            return this.papername;
        }

        /**
         * 试题ID
         */
        private String itemid;

        public void setItemid(String itemid) {
            this.itemid = itemid;
        }

        /**
         * Both callbacks drop roles whose item id is null or "", so this value decides whether a
         * role reaches the adapter at all.
         */
        public String getItemid() {
            return this.itemid;
        }

        private String itemname;

        public void setItemname(String itemname) {
            this.itemname = itemname;
        }

        public String getItemname() {
            return this.itemname;
        }

        /**
         * 评阅角色
         */
        private String markrole;

        public void setMarkrole(String markrole) {
            this.markrole = markrole;
        }

        public String getMarkrole() {
            return this.markrole;
        }

        private String markrolename;

        public void setMarkrolename(String markrolename) {
            this.markrolename = markrolename;
        }

        public String getMarkrolename() {
            return this.markrolename;
        }

        /**
         * 最大工作量
         */
        private String teacherMaxWorkCnt;

        /**
         * Held as text, like finishcnt. Comparing the two, for example "200" against "37", needs
         * Integer.parseInt by the reader, and a null or blank value makes parseInt throw
         * NumberFormatException.
         */
        public void setTeacherMaxWorkCnt(String teacherMaxWorkCnt) {
            this.teacherMaxWorkCnt = teacherMaxWorkCnt;
        }

        public String getTeacherMaxWorkCnt() {
            return this.teacherMaxWorkCnt;
        }

        /**
         * 已评阅数量
         */
        private String finishcnt;

        public void setFinishcnt(String finishcnt) {
            this.finishcnt = finishcnt;
        }

        public String getFinishcnt() {
            return this.finishcnt;
        }
    }



}
