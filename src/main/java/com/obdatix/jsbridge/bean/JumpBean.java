/*
 * Read-only holder; showBtn is false and the strings null when the page omits them.
 */
package com.obdatix.jsbridge.bean;

/** JS payload: the right-hand title text and the page it opens. */
public class JumpBean {
    private String text;
    private String url;
    private boolean showBtn;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowBtn() {
        return showBtn;
    }
}
