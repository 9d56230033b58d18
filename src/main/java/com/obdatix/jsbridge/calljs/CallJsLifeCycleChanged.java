/*
 * Posts the two visibility events to the page through JsEventPoster, always with null data; the
 * caller decides when to invoke each.
 */
package com.obdatix.jsbridge.calljs;

import android.webkit.WebView;

import app.platform.jsbridge.event.post.JsEventPoster;

/** Tells the page it became visible ("pageShow") or hidden ("pageHidden"). */
public class CallJsLifeCycleChanged {
    private final WebView webView;

    public CallJsLifeCycleChanged(WebView webView) {
        this.webView = webView;
    }

    public void onPageShow() {
        JsEventPoster.post(webView, "pageShow", null);
    }

    public void onPageHidden() {
        JsEventPoster.post(webView, "pageHidden", null);
    }
}
