/*
 * Gson fills these private fields by name from the login reply; with only getters, the parsed
 * reply is read-only.
 */
package com.allelia.app.mark.model;

/**
 * Login reply: flag, msg and the session number lsh.
 */
public class LoginBean {

    private String flag;
    private String msg;
    private String lsh;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    public String getLsh() {
        return lsh;
    }
}
