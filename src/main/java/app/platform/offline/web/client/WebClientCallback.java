/*
 * Its onLoadError does nothing, so a page overrides only that method to learn which request failed
 * and why.
 */
package app.platform.offline.web.client;

import app.platform.offline.web.info.WebErrorInfo;
import app.platform.offline.web.info.WebRequestInfo;

/** Status callbacks of an offline web page; set with EnhOfflineWebView.setOfflineWebPageStatus. */
public class WebClientCallback {
    public void onLoadError(WebRequestInfo requestInfo, WebErrorInfo errorInfo) {
    }
}
