/*
 * Read-only holder of the full-paper reply: nothing in the class sets a field, so getData and the
 * page list from getFullimage return whatever was filled in from outside, possibly null.
 */
package com.allelia.app.mark.model;

import java.util.List;

/**
 * Full-paper reply: flag, msg and the addresses of the paper's page images.
 */
public class QuanJuanBean {

    private String flag;
    private String msg;
    private DataBean data;

    public String getFlag() {
        return flag;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The page image addresses.
     */
    public static class DataBean {

        private List<String> fullimage;

        public List<String> getFullimage() {
            return fullimage;
        }
    }
}
