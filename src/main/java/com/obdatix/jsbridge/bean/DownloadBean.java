/*
 * Read-only holder of four strings from the page, each null when the page omits it.
 */
package com.obdatix.jsbridge.bean;

/** JS payload of an app download page. */
public class DownloadBean {
    private String packageName;
    private String targetUrl;
    private String title;
    private String subTitle;

    public String getPackageName() {
        return packageName;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
