/*
 * Read-only reply holder; systime is kept as a String, so any time arithmetic on it needs parsing
 * by the caller.
 */
package com.allelia.app.mark.model;

/**
 * Submit reply: flag, msg and the server time the next paper's marking starts from.
 */
public class SubmitBean {

    private String flag;
    private String msg;
    private String systime;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public String getSystime() {
        return systime;
    }

    @Override
    public String toString() {
        // Prints all three fields; an unset one shows as null.
        return "SubmitBean{flag='" + flag + "', msg='" + msg + "', systime='" + systime + "'}";
    }
}
