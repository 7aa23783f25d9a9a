/*
 * Read-only reply holder: getters only, plus toString.
 */
package com.allelia.app.mark.model;

/**
 * Portal password reset reply: flag and msg.
 */
public class ResetPswdYwyBean {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Concatenation prints an unset field as the text null, e.g. flag='null'.
        return "ResetPswdYwyBean{flag='" + flag + "', msg='" + msg + "'}";
    }
}
