/*
 * Holds a password-reset reply as three strings, lsh, flag and msg, with getters, setters and a
 * readable toString. It implements Serializable, and since all its fields are Strings, a whole
 * instance can go through Java serialization.
 */
package com.allelia.app.mark.model;

import java.io.Serializable;

public class ResetPswdBean implements Serializable {

    private String lsh;
    private String flag;
    private String msg;

    public String getLsh() {
        return lsh;
    }

    public void setLsh(String lsh) {
        this.lsh = lsh;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Quotes each field, so all unset gives ResetPswdBean{lsh='null', flag='null', msg='null'}.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("ResetPswdBean{");
        sb.append("lsh='").append(lsh).append('\'');
        sb.append(", flag='").append(flag).append('\'');
        sb.append(", msg='").append(msg).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
