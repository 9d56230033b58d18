package com.obdatix.jsbridge.handlerImpl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "launchApp": {"packageName": ...} launches the installed app of that package. */
public class LaunchAppSubscribe extends JsSubscribe<String> {
    public LaunchAppSubscribe(Activity activity) {
        super("launchApp", String.class);
        setCallback((params, jsCallback) -> {
            try {
                String value = new JSONObject(params).getString("packageName");
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(value);
                activity.startActivity(intent);
                reply(jsCallback, 0, null, true);
            } catch (Exception e) {
                reply(jsCallback, -1, "打开失败", false);
            }
        });
    }
}
