/*
 * Filled on the native side through setters and sent back to the page, so it has no getters.
 */
package com.obdatix.jsbridge.bean;

/** Reply payload of "systemInfo": bar heights in dp. */
public class SystemInfoBean {
    private int statusBarHeight;
    private int titleBarHeight;

    public void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setTitleBarHeight(int titleBarHeight) {
        this.titleBarHeight = titleBarHeight;
    }
}
