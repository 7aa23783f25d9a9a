/*
 * Read-only: no setter or constructor sets flag or msg; callers only read them.
 */
package com.allelia.app.mark.model;

/**
 * Quit reply: flag and msg.
 */
public class QuitSystemBean {

    private String flag;
    private String msg;

    public String getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
