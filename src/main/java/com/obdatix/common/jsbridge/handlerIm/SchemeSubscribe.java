/*
 * Builds the same kind of ACTION_VIEW intent as openURL, but reads the scheme key and adds
 * FLAG_ACTIVITY_NEW_TASK so the target starts in a task of its own.
 */
package com.obdatix.common.jsbridge.handlerIm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.platform.jsbridge.subscribe.IntentSubscribe;

/** "openScheme": {"scheme": ...} opens the scheme URL. */
public class SchemeSubscribe extends IntentSubscribe {
    public SchemeSubscribe(Activity activity) {
        super(activity, "openScheme", "scheme", value -> new Intent(Intent.ACTION_VIEW, Uri.parse(value)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
