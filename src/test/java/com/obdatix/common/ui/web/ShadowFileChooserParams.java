/*
 * Stands in for the platform's file chooser result parsing under Robolectric. An OK result whose
 * intent carries a data Uri yields a one-element array, and any other input, including a null
 * intent, yields null.
 */
package com.obdatix.common.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The web engine's result parsing, which the Robolectric host has no provider for. */
@Implements(WebChromeClient.FileChooserParams.class)
public class ShadowFileChooserParams {
    @Implementation
    public static Uri[] parseResult(int resultCode, Intent data) {
        return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
    }
}
