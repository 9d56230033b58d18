package com.obdatix.common.jsbridge.handlerIm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "openURL": {"url": ...} opens the URL in the app that handles it. */
public class OpenURLSubscribe extends JsSubscribe<String> {
    public OpenURLSubscribe(Activity activity) {
        super("openURL", String.class);
        setCallback((params, jsCallback) -> {
            try {
                String value = new JSONObject(params).getString("url");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
                reply(jsCallback, 0, null, true);
            } catch (Exception e) {
                reply(jsCallback, -1, "打开失败", false);
            }
        });
    }
}
