/*
 * A missing show key leaves isShow false.
 */
package com.obdatix.jsbridge.bean;

/** JS payload: show or hide the native title bar. */
public class DisplayHeadBean {
    private boolean show;

    public boolean isShow() {
        return show;
    }
}
