/*
 * Single place that creates the app's web view, a QtsWebView on the given Context.
 */
package app.platform.common.util.web;

import android.content.Context;

import com.obdatix.common.jsbridge.QtsWebView;

/** Creates the app's web view. */
public class WebViewFactory {
    public static QtsWebView createWebView(Context context) {
        return new QtsWebView(context);
    }
}
