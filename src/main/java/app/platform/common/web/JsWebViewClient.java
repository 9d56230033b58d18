/*
 * WebViewClient for the bridge web view. It decides which URLs the WebView loads itself, and
 * forwards page start, page finish and load errors first to the QtsWebView and then to an optional
 * listener. The listener also gets phone links and the document title, unless the page set its
 * title through the bridge.
 */
package app.platform.common.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obdatix.common.jsbridge.QtsWebView;

import app.platform.offline.web.info.WebErrorInfo;
import app.platform.offline.web.info.WebRequestInfo;

/**
 * The web container's client: "tel:" links go to onCallPhone, other app schemes open their app,
 * and page start, finish, title and main-frame errors are reported.
 */
public class JsWebViewClient extends WebViewClient {
    public interface JsWebViewListener {
        void onCallPhone(String phone);

        void onPageStart(WebView webView, String url, Bitmap favicon);

        void onPageFinish(String url);

        void setNTitle(String title);
    }

    /** Set once the page titled itself through the bridge; the document title is then ignored. */
    public boolean titleFromJs;
    /**
     * The bridge web view, which gets every page and error notification even when no listener is
     * set.
     */
    private final QtsWebView webView;
    private final Activity activity;
    private JsWebViewListener listener;

    public JsWebViewClient(QtsWebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void setListener(JsWebViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load web and file URLs itself.
        if (url == null || url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            return false;
        }
        if (url.startsWith("tel:")) {
            if (listener != null) {
                // The whole URL is passed with its prefix, such as tel:123.
                listener.onCallPhone(url);
            }
        } else {
            try {
                // Other schemes open whatever app handles them; if none does, the exception is
                // swallowed and the link is still consumed.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception ignored) {
            }
        }
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The request-based callback forwards to the string one, so both API levels route URLs the
        // same way.
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.notifyPageStarted(url);
        if (listener != null) {
            listener.onPageStart(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.notifyPageFinished(url);
        if (listener != null) {
            listener.onPageFinish(url);
            // The document title reaches the listener only when the page has not titled itself
            // through the bridge.
            if (!titleFromJs) {
                listener.setNTitle(view.getTitle());
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The older callback reports only main-frame failures, hence isForMainFrame true.
        loadError(new WebRequestInfo(true, failingUrl), new WebErrorInfo(errorCode, description));
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // String.valueOf turns a null description into the text null.
        loadError(new WebRequestInfo(request.isForMainFrame(), request.getUrl().toString()),
                new WebErrorInfo(error.getErrorCode(), String.valueOf(error.getDescription())));
    }

    private void loadError(WebRequestInfo requestInfo, WebErrorInfo errorInfo) {
        webView.notifyLoadError(requestInfo, errorInfo);
    }
}
