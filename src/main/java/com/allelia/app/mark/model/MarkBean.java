/*
 * Holds one marking-related server reply as plain mutable beans: the outer MarkBean carries the
 * status strings flag, msg and systime plus a single DataBean. DataBean groups one project, paper,
 * item and teacher record with lists of subitems, notes, problem-image entries, tasks, task-type
 * names and buffered tasks. Every nested type is a static class with private fields and paired
 * getters and setters. No logic, checks or conversion happen here, so a value reads back exactly
 * as it was last set. Callers fill the tree through the setters and then walk it top-down through
 * the getters.
 */
package com.allelia.app.mark.model;

import java.util.List;

/**
 * Every field starts as null until its setter runs. No constructor, equals, hashCode or toString
 * is defined, so printing an instance gives Object's default class-name-and-hash form.
 */
public class MarkBean {

    /**
     * The whole payload hangs off this one reference, so getData() returns null unless setData was
     * called, and callers must check before drilling into nested beans.
     */
    private DataBean data;
    /**
     * flag and msg are kept as raw strings; nothing here compares or interprets them, so any
     * success test belongs to the caller.
     */
    private String flag;
    private String msg;
    /**
     * Stored as an unparsed string; no date or number format is enforced.
     */
    private String systime;

    public String getSystime() {
        return systime;
    }

    public void setSystime(String systime) {
        this.systime = systime;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    /**
     * Returns the stored DataBean itself rather than a copy, so changes made through the result
     * are visible to every other holder of this MarkBean.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Has the same nested shape as MarkXinePingBean.DataBean, but the two are unrelated types, so
     * moving data between them means copying field by field.
     */
    public static class DataBean {

        private ProjectBean project;
        private PaperBean paper;
        private ItemBean item;
        private TeacherBean teacher;
        /**
         * Each list field stays null until set, which differs from an empty list: callers
         * iterating getSubitem() or the others must handle null separately from size zero.
         */
        private List<SubitemBean> subitem;
        private List<MarkNotesBean> mark_notes;
        private List<ProblemImageBean> problem_image;
        private List<TaskBean> task;
        private List<TasktypenameBean> tasktypename;
        private List<BuffertaskBean> bufferTask;

        public ProjectBean getProject() {
            return project;
        }

        public void setProject(ProjectBean project) {
            this.project = project;
        }

        public PaperBean getPaper() {
            return paper;
        }

        public void setPaper(PaperBean paper) {
            this.paper = paper;
        }

        public ItemBean getItem() {
            return item;
        }

        public void setItem(ItemBean item) {
            this.item = item;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public void setTeacher(TeacherBean teacher) {
            this.teacher = teacher;
        }

        /**
         * Hands back the stored list reference, so adding or removing elements through it changes
         * this bean's contents directly.
         */
        public List<SubitemBean> getSubitem() {
            return subitem;
        }

        public void setSubitem(List<SubitemBean> subitem) {
            this.subitem = subitem;
        }

        /**
         * The underscore in mark_notes carries into the accessor names getMark_notes and
         * setMark_notes. Under JavaBean naming the property is therefore "mark_notes", and
         * renaming the field together with its accessors changes that property name for any
         * property-based mapper.
         */
        public List<MarkNotesBean> getMark_notes() {
            return mark_notes;
        }

        public void setMark_notes(List<MarkNotesBean> mark_notes) {
            this.mark_notes = mark_notes;
        }

        public List<ProblemImageBean> getProblem_image() {
            return problem_image;
        }

        public void setProblem_image(List<ProblemImageBean> problem_image) {
            this.problem_image = problem_image;
        }

        public List<TaskBean> getTask() {
            return task;
        }

        public void setTask(List<TaskBean> task) {
            this.task = task;
        }

        public List<TasktypenameBean> getTasktypename() {
            return tasktypename;
        }

        public void setTasktypename(List<TasktypenameBean> tasktypename) {
            this.tasktypename = tasktypename;
        }

        public List<BuffertaskBean> getBufferTask() {
            return bufferTask;
        }

        public void setBufferTask(List<BuffertaskBean> bufferTask) {
            this.bufferTask = bufferTask;
        }

        /**
         * Holds two strings, projectname and projectid, with no validation; both read back null
         * when unset.
         */
        public static class ProjectBean {

            private String projectname;
            private String projectid;


            public String getProjectname() {
                return projectname;
            }

            public void setProjectname(String projectname) {
                this.projectname = projectname;
            }

            public String getProjectid() {
                return projectid;
            }

            public void setProjectid(String projectid) {
                this.projectid = projectid;
            }


        }

        /**
         * Both fields are plain strings; imageurl is stored as given, without any URL parsing or
         * checking.
         */
        public static class PaperBean {

            private String papername;
            private String imageurl;

            public String getPapername() {
                return papername;
            }

            public void setPapername(String papername) {
                this.papername = papername;
            }

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }
        }

        /**
         * Every field here is a String, including ones such as step and minreadtime, so a caller
         * that needs a number has to parse it and handle null or non-numeric text itself.
         */
        public static class ItemBean {

            private String diffctltype;
            private String shortcut;
            private String itemid;
            private String itemname;
            private String step;
            private String minreadtime;
            private String imageshow;
            private String itemtype;
            /**
             * This bean has pagenamecut, whereas MarkXinePingBean's ItemBean has pagename instead,
             * so code handling both item types cannot rely on one shared page-name accessor.
             */
            private String pagenamecut;

            public String getPagenamecut() {
                return pagenamecut;
            }

            public void setPagenamecut(String pagenamecut) {
                this.pagenamecut = pagenamecut;
            }

            public String getDiffctltype() {
                return diffctltype;
            }

            public void setDiffctltype(String diffctltype) {
                this.diffctltype = diffctltype;
            }

            public String getShortcut() {
                return shortcut;
            }

            public void setShortcut(String shortcut) {
                this.shortcut = shortcut;
            }

            public String getItemid() {
                return itemid;
            }

            public void setItemid(String itemid) {
                this.itemid = itemid;
            }

            public String getItemname() {
                return itemname;
            }

            public void setItemname(String itemname) {
                this.itemname = itemname;
            }

            public String getStep() {
                return step;
            }

            public void setStep(String step) {
                this.step = step;
            }

            public String getMinreadtime() {
                return minreadtime;
            }

            public void setMinreadtime(String minreadtime) {
                this.minreadtime = minreadtime;
            }

            public String getImageshow() {
                return imageshow;
            }

            public void setImageshow(String imageshow) {
                this.imageshow = imageshow;
            }

            public String getItemtype() {
                return itemtype;
            }

            public void setItemtype(String itemtype) {
                this.itemtype = itemtype;
            }

        }

        /**
         * Counts such as finishcnt and teacherMaxWorkCnt are stored as strings. Nothing here
         * relates them, for example checking that finishcnt stays under teacherMaxWorkCnt.
         */
        public static class TeacherBean {

            private String teachername;
            private String markrolename;
            private String finishcnt;
            private String teacherMaxWorkCnt;

            public String getTeacherMaxWorkCnt() {
                return teacherMaxWorkCnt;
            }

            public void setTeacherMaxWorkCnt(String teacherMaxWorkCnt) {
                this.teacherMaxWorkCnt = teacherMaxWorkCnt;
            }

            public String getTeachername() {
                return teachername;
            }

            public void setTeachername(String teachername) {
                this.teachername = teachername;
            }

            public String getMarkrolename() {
                return markrolename;
            }

            public void setMarkrolename(String markrolename) {
                this.markrolename = markrolename;
            }

            public String getFinishcnt() {
                return finishcnt;
            }

            public void setFinishcnt(String finishcnt) {
                this.finishcnt = finishcnt;
            }
        }

        /**
         * Mixes float, int and String fields. The primitives read back as zero when never set, so
         * an unset value cannot be told apart from a real zero.
         */
        public static class SubitemBean {

            /**
             * All four float fields default to 0.0f, and no ordering between ltx and rbx or
             * between lty and rby is enforced.
             */
            private float lty;
            private float rby;
            private float ltx;
            private float rbx;
            /**
             * minmark and maxmark are strings here, unlike the double fields in MarkXinePingBean's
             * SubitemBean. Any range comparison between them therefore needs a parse first: as
             * text, "10" sorts before "9".
             */
            private String minmark;
            private String maxmark;
            private String subitemname;
            private String markchoice;
            private String itemid;
            private String paperid;
            private String subitemid;
            /**
             * tolerance, mintagqty and maxtagqty are ints defaulting to 0, and no check keeps
             * mintagqty at or below maxtagqty.
             */
            private int tolerance;
            private int mintagqty;
            private int maxtagqty;

            public String getSubitemid() {
                return subitemid;
            }

            public void setSubitemid(String subitemid) {
                this.subitemid = subitemid;
            }

            public int getMintagqty() {
                return mintagqty;
            }

            public void setMintagqty(int mintagqty) {
                this.mintagqty = mintagqty;
            }

            public int getMaxtagqty() {
                return maxtagqty;
            }

            public void setMaxtagqty(int maxtagqty) {
                this.maxtagqty = maxtagqty;
            }

            public float getRbx() {
                return rbx;
            }

            public void setRbx(float rbx) {
                this.rbx = rbx;
            }

            public float getRby() {
                return rby;
            }

            public void setRby(float rby) {
                this.rby = rby;
            }

            public String getItemid() {
                return itemid;
            }

            public void setItemid(String itemid) {
                this.itemid = itemid;
            }

            public String getMarkchoice() {
                return markchoice;
            }

            public void setMarkchoice(String markchoice) {
                this.markchoice = markchoice;
            }

            public String getSubitemname() {
                return subitemname;
            }

            public void setSubitemname(String subitemname) {
                this.subitemname = subitemname;
            }

            public String getMinmark() {
                return minmark;
            }

            public void setMinmark(String minmark) {
                this.minmark = minmark;
            }

            public float getLty() {
                return lty;
            }

            public void setLty(float lty) {
                this.lty = lty;
            }

            public String getMaxmark() {
                return maxmark;
            }

            public void setMaxmark(String maxmark) {
                this.maxmark = maxmark;
            }

            public float getLtx() {
                return ltx;
            }

            public void setLtx(float ltx) {
                this.ltx = ltx;
            }

            public int getTolerance() {
                return tolerance;
            }

            public void setTolerance(int tolerance) {
                this.tolerance = tolerance;
            }

            public String getPaperid() {
                return paperid;
            }

            public void setPaperid(String paperid) {
                this.paperid = paperid;
            }
        }

        /**
         * Has the same two fields as ProblemImageBean and TasktypenameBean, but is a separate
         * type, so a list of one cannot be assigned to a list of another.
         */
        public static class MarkNotesBean {

            private String dictionaryname;
            private String dictionaryid;

            public String getDictionaryname() {
                return dictionaryname;
            }

            public void setDictionaryname(String dictionaryname) {
                this.dictionaryname = dictionaryname;
            }

            public String getDictionaryid() {
                return dictionaryid;
            }

            public void setDictionaryid(String dictionaryid) {
                this.dictionaryid = dictionaryid;
            }
        }

        /**
         * A distinct type with the same dictionaryname and dictionaryid pair as MarkNotesBean; it
         * is filled from the problem_image list.
         */
        public static class ProblemImageBean {

            private String dictionaryname;
            private String dictionaryid;

            public String getDictionaryname() {
                return dictionaryname;
            }

            public void setDictionaryname(String dictionaryname) {
                this.dictionaryname = dictionaryname;
            }

            public String getDictionaryid() {
                return dictionaryid;
            }

            public void setDictionaryid(String dictionaryid) {
                this.dictionaryid = dictionaryid;
            }
        }

        /**
         * Four string fields plus an untyped list; the bean places no rule on which combinations
         * are present.
         */
        public static class TaskBean {

            private String taskid;
            private String encryptid;
            private String imagepath;
            private String tasktype;
            /**
             * The wildcard type means callers only get Object elements back and must cast. Through
             * this reference nothing but null can be added to the list.
             */
            private List<?> ordertable;

            public String getTasktype() {
                return tasktype;
            }

            public void setTasktype(String tasktype) {
                this.tasktype = tasktype;
            }

            public String getImagepath() {
                return imagepath;
            }

            public void setImagepath(String imagepath) {
                this.imagepath = imagepath;
            }

            public String getTaskid() {
                return taskid;
            }

            public void setTaskid(String taskid) {
                this.taskid = taskid;
            }

            public String getEncryptid() {
                return encryptid;
            }

            public void setEncryptid(String encryptid) {
                this.encryptid = encryptid;
            }

            /**
             * Returns the stored list itself, typed List<?>; the element type is whatever the
             * setter was given.
             */
            public List<?> getOrdertable() {
                return ordertable;
            }

            public void setOrdertable(List<?> ordertable) {
                this.ordertable = ordertable;
            }
        }

        /**
         * Another dictionaryname and dictionaryid pair, kept as its own type for the tasktypename
         * list.
         */
        public static class TasktypenameBean {

            private String dictionaryname;
            private String dictionaryid;

            public String getDictionaryname() {
                return dictionaryname;
            }

            public void setDictionaryname(String dictionaryname) {
                this.dictionaryname = dictionaryname;
            }

            public String getDictionaryid() {
                return dictionaryid;
            }

            public void setDictionaryid(String dictionaryid) {
                this.dictionaryid = dictionaryid;
            }
        }

        /**
         * Holds only a taskid. It is the one nested bean in MarkBean with a readable toString.
         */
        public static class BuffertaskBean {

            private String taskid;

            public void setTaskid(String taskid) {
                this.taskid = taskid;
            }

            public String getTaskid() {
                return taskid;
            }


            /**
             * Builds the text by hand, and a null taskid still prints inside quotes. For example,
             * taskid "42" gives BuffertaskBean{taskid='42'}, while unset gives
             * BuffertaskBean{taskid='null'}.
             */
            @Override
            public String toString() {
                // StringBuffer appends a null String as the four characters "null", which is why
                // the unset case above prints that way instead of throwing.
                final StringBuffer sb = new StringBuffer("BuffertaskBean{");
                sb.append("taskid='").append(taskid).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }
}
