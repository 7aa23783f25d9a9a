/*
 * Models a marking reply with the same layout as MarkBean: an outer envelope with flag, msg and
 * systime strings plus one DataBean. The DataBean holds project, paper, item and teacher records
 * and lists of subitems, notes, problem images, tasks, task-type names and buffered tasks. The
 * field types differ from MarkBean in a few places. SubitemBean keeps minmark and maxmark as
 * doubles, and ItemBean has pagename. DataBean, ItemBean and BuffertaskBean also override
 * toString, so printing a DataBean shows the item and buffered tasks in full. The beans hold
 * values only and perform no checks.
 */
package com.allelia.app.mark.model;

import java.util.List;

/**
 * The outer class itself defines no toString, so printing it gives Object's default form even
 * though DataBean below prints its contents.
 */
public class MarkXinePingBean {

    /**
     * Null until setData runs; getData() then returns this same reference, not a copy.
     */
    private DataBean data;
    private String flag;
    private String msg;
    /**
     * Kept as an unparsed string, with no format enforced.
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
     * Is a separate type from MarkBean.DataBean despite sharing field names, so instances of one
     * cannot be passed where the other is expected.
     */
    public static class DataBean {

        private ProjectBean project;
        private PaperBean paper;
        private ItemBean item;
        private TeacherBean teacher;
        private List<SubitemBean> subitem;
        private List<MarkNotesBean> mark_notes;
        private List<ProblemImageBean> problem_image;
        private List<TaskBean> task;
        private List<TasktypenameBean> tasktypename;
        /**
         * Like the other list fields, this stays null until set, and callers must treat null apart
         * from an empty list.
         */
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

        public List<SubitemBean> getSubitem() {
            return subitem;
        }

        public void setSubitem(List<SubitemBean> subitem) {
            this.subitem = subitem;
        }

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
         * Lists all ten fields in declaration order. The nested beans decide what each part looks
         * like: ItemBean and BuffertaskBean print their fields, while ProjectBean, PaperBean,
         * TeacherBean and the list-only types fall back to Object's class name, '@' and a hex
         * hash.
         */
        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("DataBean{");
            // append(Object) goes through String.valueOf, so a null project prints as "null"
            // rather than failing, and a set one prints via ProjectBean's inherited
            // Object.toString.
            sb.append("project=").append(project);
            sb.append(", paper=").append(paper);
            sb.append(", item=").append(item);
            sb.append(", teacher=").append(teacher);
            // A standard List prints as brackets around its elements' toString results, joined by
            // ", ". So a subitem list of two entries shows two class-name-and-hash strings, and a
            // null list shows "null".
            sb.append(", subitem=").append(subitem);
            sb.append(", mark_notes=").append(mark_notes);
            sb.append(", problem_image=").append(problem_image);
            sb.append(", task=").append(task);
            sb.append(", tasktypename=").append(tasktypename);
            sb.append(", bufferTask=").append(bufferTask);
            sb.append('}');
            return sb.toString();
        }

        /**
         * Stores projectname and projectid strings. Without a toString override, it appears in
         * DataBean's output only as a class name and hash.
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
         * Holds papername and imageurl as plain strings, with no checks on either.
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
         * All nine fields are strings, so numeric-looking values such as minreadtime and step must
         * be parsed by the caller.
         */
        public static class ItemBean {

            private String itemtype;
            private String minreadtime;
            private String imageshow;
            /**
             * Has pagename where MarkBean's ItemBean has pagenamecut, so the two item types are
             * not field-for-field equal.
             */
            private String pagename;
            private String itemid;
            private String shortcut;
            private String diffctltype;
            private String itemname;
            private String step;

            public String getItemtype() {
                return itemtype;
            }

            public void setItemtype(String itemtype) {
                this.itemtype = itemtype;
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

            public String getPagename() {
                return pagename;
            }

            public void setPagename(String pagename) {
                this.pagename = pagename;
            }

            public String getItemid() {
                return itemid;
            }

            public void setItemid(String itemid) {
                this.itemid = itemid;
            }

            public String getShortcut() {
                return shortcut;
            }

            public void setShortcut(String shortcut) {
                this.shortcut = shortcut;
            }

            public String getDiffctltype() {
                return diffctltype;
            }

            public void setDiffctltype(String diffctltype) {
                this.diffctltype = diffctltype;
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

            /**
             * Prints every field in quotes in declaration order, with null shown as 'null'. For
             * example, itemid "7" and all else unset gives ItemBean{itemtype='null',
             * minreadtime='null', imageshow='null', pagename='null', itemid='7', shortcut='null',
             * diffctltype='null', itemname='null', step='null'}.
             */
            @Override
            public String toString() {
                final StringBuffer sb = new StringBuffer("ItemBean{");
                sb.append("itemtype='").append(itemtype).append('\'');
                sb.append(", minreadtime='").append(minreadtime).append('\'');
                sb.append(", imageshow='").append(imageshow).append('\'');
                sb.append(", pagename='").append(pagename).append('\'');
                sb.append(", itemid='").append(itemid).append('\'');
                sb.append(", shortcut='").append(shortcut).append('\'');
                sb.append(", diffctltype='").append(diffctltype).append('\'');
                sb.append(", itemname='").append(itemname).append('\'');
                sb.append(", step='").append(step).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }

        /**
         * The same four string fields as MarkBean's TeacherBean; count values stay unparsed text.
         */
        public static class TeacherBean {

            private String teachername;
            private String markrolename;
            private String finishcnt;
            private String teacherMaxWorkCnt;

            public String getMarkrolename() {
                return markrolename;
            }

            public void setMarkrolename(String markrolename) {
                this.markrolename = markrolename;
            }

            public String getTeacherMaxWorkCnt() {
                return teacherMaxWorkCnt;
            }

            public void setTeacherMaxWorkCnt(String teacherMaxWorkCnt) {
                this.teacherMaxWorkCnt = teacherMaxWorkCnt;
            }

            public String getFinishcnt() {
                return finishcnt;
            }

            public void setFinishcnt(String finishcnt) {
                this.finishcnt = finishcnt;
            }


            public String getTeachername() {
                return teachername;
            }

            public void setTeachername(String teachername) {
                this.teachername = teachername;
            }
        }

        /**
         * Matches MarkBean's SubitemBean except that minmark and maxmark are doubles, so values
         * can be compared numerically without parsing.
         */
        public static class SubitemBean {

            private float lty;
            private float rby;
            private float ltx;
            private float rbx;
            /**
             * Both default to 0.0 when never set, so an absent bound reads the same as a real
             * zero. No check keeps minmark at or below maxmark.
             */
            private double minmark;
            private double maxmark;
            private String subitemname;
            private String markchoice;
            private String itemid;
            private String paperid;
            private String subitemid;
            /**
             * These ints default to 0, and no relation between mintagqty and maxtagqty is
             * enforced.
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

            /**
             * Returns the raw double; copying it into MarkBean's String-typed minmark needs an
             * explicit conversion, for example 2.5 becomes "2.5" via String.valueOf.
             */
            public double getMinmark() {
                return minmark;
            }

            public void setMinmark(double minmark) {
                this.minmark = minmark;
            }

            public float getLty() {
                return lty;
            }

            public void setLty(float lty) {
                this.lty = lty;
            }

            public double getMaxmark() {
                return maxmark;
            }

            public void setMaxmark(double maxmark) {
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
         * Shares its dictionaryname and dictionaryid shape with ProblemImageBean and
         * TasktypenameBean while remaining a distinct type.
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
         * Backs the problem_image list and has no toString, so it prints in DataBean's output as a
         * class name and hash.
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
         * Has no toString override. Inside DataBean's output, each task in the list appears only
         * as a class name and hash, not its taskid.
         */
        public static class TaskBean {

            private String taskid;
            private String encryptid;
            private String imagepath;
            private String tasktype;
            /**
             * Typed List<?>: elements come back as Object and need a cast, and only null can be
             * added through this reference.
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

            public List<?> getOrdertable() {
                return ordertable;
            }

            public void setOrdertable(List<?> ordertable) {
                this.ordertable = ordertable;
            }
        }

        /**
         * Backs the tasktypename list with the same two string fields as the note and image beans.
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
         * The only list element type here with its own toString, so the bufferTask part of
         * DataBean's output shows actual task ids.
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
             * Builds the same text as in MarkBean; for example, taskid "42" prints
             * BuffertaskBean{taskid='42'}, and an unset taskid prints with 'null' inside the
             * quotes.
             */
            @Override
            public String toString() {
                final StringBuffer sb = new StringBuffer("BuffertaskBean{");
                sb.append("taskid='").append(taskid).append('\'');
                sb.append('}');
                return sb.toString();
            }
        }
    }
}
