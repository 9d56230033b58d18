/*
 * Builds the version name and code, channel, the fixed osType android, the OS release and the
 * device model into a map.
 */
package com.obdatix.common.http;

import android.os.Build;

import com.app.base.BuildConfigValues;

import java.util.HashMap;
import java.util.Map;

import app.constants.AppConstants;

/** The common parameters every request carries, shared with web pages. */
public class ExtraCommonParamEntity {
    public static Map<String, Object> getCommonInfoParams() {
        // A new map is built on every call, so a caller can add its own entries without affecting
        // other callers.
        Map<String, Object> params = new HashMap<>();
        params.put("version", BuildConfigValues.versionName);
        params.put("versionCode", BuildConfigValues.versionCode);
        params.put("channel", AppConstants.CHANNEL);
        params.put("osType", "android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("deviceModel", Build.MODEL);
        return params;
    }
}
