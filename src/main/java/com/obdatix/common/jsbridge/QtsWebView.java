/*
 * Adds only a single-Context constructor to EnhOfflineWebView; all behaviour comes from that
 * superclass.
 */
package com.obdatix.common.jsbridge;

import android.content.Context;

import com.obdatix.offline.widget.EnhOfflineWebView;

/** The app's web view: the offline-package web view with the JS bridge. */
public class QtsWebView extends EnhOfflineWebView {
    public QtsWebView(Context context) {
        super(context);
    }
}
