/*
 * Immutable record of a failed request's URL and whether it was for the main frame, passed to
 * WebClientCallback.onLoadError.
 */
package app.platform.offline.web.info;

/** The request that failed. */
public class WebRequestInfo {
    private final boolean forMainFrame;
    private final String url;

    public WebRequestInfo(boolean forMainFrame, String url) {
        this.forMainFrame = forMainFrame;
        this.url = url;
    }

    public boolean isForMainFrame() {
        return forMainFrame;
    }

    public String getUrl() {
        return url;
    }
}
