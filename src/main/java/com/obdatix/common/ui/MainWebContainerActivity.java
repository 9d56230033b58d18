/*
 * Reuses BaseWebActivity unchanged and adds setUserAgent, which appends the package name and
 * "/webContainer" to a web view's current User-Agent string.
 */
package com.obdatix.common.ui;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** The web container as a main screen: its own User-Agent, and a second back press within 2 s exits. */
public class MainWebContainerActivity extends BaseWebActivity {
    public void setUserAgent(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setUserAgentString(settings.getUserAgentString() + " " + getPackageName() + "/webContainer");
    }
}
