package com.obdatix.common.jsbridge.handlerIm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "openScheme": {"scheme": ...} opens the scheme URL. */
public class SchemeSubscribe extends JsSubscribe<String> {
    public SchemeSubscribe(Activity activity) {
        super("openScheme", String.class);
        setCallback((params, jsCallback) -> {
            try {
                String value = new JSONObject(params).getString("scheme");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                reply(jsCallback, 0, null, true);
            } catch (Exception e) {
                reply(jsCallback, -1, "打开失败", false);
            }
        });
    }
}
