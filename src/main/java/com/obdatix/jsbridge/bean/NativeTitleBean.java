/*
 * Read-only holder of one string, null when the page sends no title.
 */
package com.obdatix.jsbridge.bean;

/** JS payload: the native title. */
public class NativeTitleBean {
    private String title;

    public String getTitle() {
        return title;
    }
}
