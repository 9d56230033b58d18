/*
 * Offline-package side of a web view, implemented by EnhOfflineWebView, exposing the current load
 * mode, the business name, the URLs and a way to reload.
 */
package com.obdatix.offline.proxy;

/** The web view's offline-package side: the current load, its business and URLs. */
public interface IOfflineWebViewProxy {
    /** The current page is served from an offline package. */
    boolean isOffline();

    /** Loads the original URL again; true loads it online. */
    void reLoadUrl(Boolean forceOnline);

    String getBisName();

    /** The original URL without query or fragment (the key of its white-screen mark). */
    String getSimpleUrl();

    String getOriginalUrl();
}
