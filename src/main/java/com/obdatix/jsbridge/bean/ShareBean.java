/*
 * Read-only share settings; every string is null when omitted and showBtn defaults to false.
 */
package com.obdatix.jsbridge.bean;

/** JS payload of the share configuration. */
public class ShareBean {
    private String imgUrl;
    private String desc;
    private String title;
    private String link;
    /**
     * Starts true, so isShowCopyUrl reports true unless the page sends false.
     */
    private boolean showCopyUrl = true;
    private boolean showBtn;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public boolean isShowCopyUrl() {
        return showCopyUrl;
    }

    public boolean isShowBtn() {
        return showBtn;
    }
}
