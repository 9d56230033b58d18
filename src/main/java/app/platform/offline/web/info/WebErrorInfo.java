/*
 * Immutable pair of error code and description, handed with a WebRequestInfo to
 * WebClientCallback.onLoadError.
 */
package app.platform.offline.web.info;

/** A load error: the WebViewClient error code and the Chromium error text. */
public class WebErrorInfo {
    private final int errorCode;
    private final String description;

    public WebErrorInfo(int errorCode, String description) {
        this.errorCode = errorCode;
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }
}
