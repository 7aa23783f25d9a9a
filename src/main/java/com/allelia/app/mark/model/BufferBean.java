/*
 * Plain holder for a buffer-task response: systime, flag and msg strings plus a DataBean. The
 * DataBean's bufferTask list carries BufferTaskBean records holding a task id, an encrypt id, an
 * image path, type fields, a score sum and an untyped ordertable list. Getters and setters pass
 * values straight through, and the toString methods nest, so printing the outer bean prints every
 * task. BufferTaskBean matches tasks by encryptid and taskid, which is the test List.contains,
 * indexOf and remove(Object) apply on bufferTask lists.
 */
package com.allelia.app.mark.model;

import java.util.List;

public class BufferBean {

    private String systime;
    private String flag;
    private DataBean data;
    private String msg;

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

    @Override
    public String toString() {
        // data is rendered through DataBean.toString, so the whole task list ends up in this one
        // string; null fields print as "null".
        final StringBuffer sb = new StringBuffer("BufferBean{");
        sb.append("systime='").append(systime).append('\'');
        sb.append(", flag='").append(flag).append('\'');
        sb.append(", data=").append(data);
        sb.append(", msg='").append(msg).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Static nested, unlike the inner classes of BasePaperRoleModel, so DataBean and
     * BufferTaskBean can be built without an outer instance.
     */
    public static class DataBean {
        private List<BufferTaskBean> bufferTask;

        public List<BufferTaskBean> getBufferTask() {
            return bufferTask;
        }

        public void setBufferTask(List<BufferTaskBean> bufferTask) {
            this.bufferTask = bufferTask;
        }

        @Override
        public String toString() {
            final StringBuffer sb = new StringBuffer("DataBean{");
            sb.append("bufferTask=").append(bufferTask);
            sb.append('}');
            return sb.toString();
        }

        public static class BufferTaskBean {

            private String subitemmark;
            private String tasktype;
            private String detail;
            private String imagepath;
            private String taskid;
            /**
             * Defaults to 0 when never set; together with taskid it forms the key that equals
             * compares.
             */
            private int encryptid;
            private String createtime;
            private String problemtype;
            /**
             * Defaults to 0.0 when never set; toString prints it in Float's decimal form, for
             * example 12.5.
             */
            private float marksum;
            /**
             * The element type is unknown, so readers get entries only as Object and can add
             * nothing but null.
             */
            private List<?> ordertable;

            public String getSubitemmark() {
                return subitemmark;
            }

            public void setSubitemmark(String subitemmark) {
                this.subitemmark = subitemmark;
            }

            public String getTasktype() {
                return tasktype;
            }

            public void setTasktype(String tasktype) {
                this.tasktype = tasktype;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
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

            public int getEncryptid() {
                return encryptid;
            }

            public void setEncryptid(int encryptid) {
                this.encryptid = encryptid;
            }

            public String getProblemtype() {
                return problemtype;
            }

            public void setProblemtype(String problemtype) {
                this.problemtype = problemtype;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public float getMarksum() {
                return marksum;
            }

            public void setMarksum(float marksum) {
                this.marksum = marksum;
            }

            public List<?> getOrdertable() {
                return ordertable;
            }

            public void setOrdertable(List<?> ordertable) {
                this.ordertable = ordertable;
            }

            @Override
            public boolean equals(Object obj) {
                // Two tasks match when encryptid and taskid agree, whatever their other fields.
                // Tasks (7, "t1") and (7, "t1") with different marksum are equal, but (7, "t1")
                // and (8, "t1") are not. The int test runs first, so taskid is compared only when
                // the ids already match.
                BufferTaskBean taskBean = (BufferTaskBean) obj;
                return getEncryptid() == taskBean.getEncryptid() && getTaskid().equals(taskBean.getTaskid());
            }

            @Override
            public String toString() {
                // Prints every field in turn, with ordertable rendered by List.toString and
                // marksum in Float's decimal form.
                final StringBuffer sb = new StringBuffer("BufferTaskBean{");
                sb.append("subitemmark='").append(subitemmark).append('\'');
                sb.append(", tasktype='").append(tasktype).append('\'');
                sb.append(", detail='").append(detail).append('\'');
                sb.append(", imagepath='").append(imagepath).append('\'');
                sb.append(", taskid='").append(taskid).append('\'');
                sb.append(", encryptid=").append(encryptid);
                sb.append(", createtime='").append(createtime).append('\'');
                sb.append(", problemtype='").append(problemtype).append('\'');
                sb.append(", marksum=").append(marksum);
                sb.append(", ordertable=").append(ordertable);
                sb.append('}');
                return sb.toString();
            }
        }
    }
}
