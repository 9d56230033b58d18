/*
 * Builds an ACTION_VIEW intent from the url field's value, limited to the browsable category, and
 * hands it to IntentSubscribe.
 */
package com.obdatix.jsbridge.handlerImpl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.platform.jsbridge.subscribe.IntentSubscribe;

/** "jumpToBrowser": {"url": ...} opens the URL in the browser. */
public class JumpToBrowserSubscribe extends IntentSubscribe {
    public JumpToBrowserSubscribe(Activity activity) {
        super(activity, "jumpToBrowser", "url", value -> new Intent(Intent.ACTION_VIEW, Uri.parse(value)).addCategory(Intent.CATEGORY_BROWSABLE));
    }
}
