package com.obdatix.common.jsbridge.handlerIm;

import android.app.Activity;

import com.obdatix.common.util.SPUtil;

import java.util.HashMap;
import java.util.Map;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "getLocation": answers the stored latitude and longitude. */
public class LocationSubscribe extends JsSubscribe<Object> {
    public LocationSubscribe(Activity activity) {
        super("getLocation", null);
        setCallback((bean, jsCallback) -> {
            Map<String, Object> data = new HashMap<>();
            data.put("latitude", SPUtil.getLatitude(activity));
            data.put("longitude", SPUtil.getLongitude(activity));
            reply(jsCallback, 0, null, data);
        });
    }
}
