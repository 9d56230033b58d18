/*
 * Hands IntentSubscribe the call name, the JSON key to read, and a factory that wraps that value
 * in an ACTION_VIEW intent via Uri.parse.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.platform.jsbridge.subscribe.IntentSubscribe;

/** "openURL": {"url": ...} opens the URL in the app that handles it. */
public class OpenURLSubscribe extends IntentSubscribe {
    public OpenURLSubscribe(Activity activity) {
        super(activity, "openURL", "url", value -> new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
    }
}
