package com.obdatix.jsbridge.handlerImpl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "jumpToBrowser": {"url": ...} opens the URL in the browser. */
public class JumpToBrowserSubscribe extends JsSubscribe<String> {
    public JumpToBrowserSubscribe(Activity activity) {
        super("jumpToBrowser", String.class);
        setCallback((params, jsCallback) -> {
            try {
                String value = new JSONObject(params).getString("url");
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)).addCategory(Intent.CATEGORY_BROWSABLE));
                reply(jsCallback, 0, null, true);
            } catch (Exception e) {
                reply(jsCallback, -1, "打开失败", false);
            }
        });
    }
}
