/*
 * Reads and writes the app_sp SharedPreferences file, opened anew on every call, and saves every
 * write with apply. The daily flags store the day as yyyy-MM-dd text and count as set only while
 * today's text equals it, so they lapse at local midnight without being cleared. Permission flags
 * use one key for each scene and permission pair, and popup values are namespaced with a popup_
 * prefix.
 */
package com.obdatix.common.util;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The app's SharedPreferences values: location, privacy consent, daily popup flags and
 *  per-scene permission requests. */
public class SPUtil {
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("app_sp", Context.MODE_PRIVATE);
    }

    private static String today() {
        // Uses the device's default time zone, and Locale.US keeps the digits ASCII whatever the
        // user's locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static int getLocationCityId(Context context) {
        return sp(context).getInt("location_city_id", 0);
    }

    public static int getIpCityId(Context context) {
        return sp(context).getInt("ip_city_id", 0);
    }

    public static int getIpCityType(Context context) {
        return sp(context).getInt("ip_city_type", 0);
    }

    public static String getLatitude(Context context) {
        // Coordinates are kept as strings, and an empty string means none was ever saved.
        return sp(context).getString("latitude", "");
    }

    public static String getLongitude(Context context) {
        return sp(context).getString("longitude", "");
    }

    public static void setLocation(Context context, String latitude, String longitude) {
        sp(context).edit().putString("latitude", latitude).putString("longitude", longitude).apply();
    }

    public static boolean getPrivacy(Context context) {
        // Consent reads false until setPrivacy(true) has been written.
        return sp(context).getBoolean("privacy", false);
    }

    public static void setPrivacy(Context context, boolean agreed) {
        sp(context).edit().putBoolean("privacy", agreed).apply();
    }

    public static void setCityChanged(Context context, boolean changed) {
        sp(context).edit().putBoolean("city_changed", changed).apply();
    }

    public static boolean getCityChanged(Context context) {
        return sp(context).getBoolean("city_changed", false);
    }

    public static boolean isShowRecommendJobDialogToday(Context context) {
        // A day saved on an earlier date, or no day at all, gives false.
        return today().equals(sp(context).getString("recommend_job_day", null));
    }

    public static void setRecommendJobShowed(Context context, boolean showed) {
        // Passing false stores null, which SharedPreferences treats as removing the key.
        sp(context).edit().putString("recommend_job_day", showed ? today() : null).apply();
    }

    public static boolean getTodayHasShowSubsidyDialog(Context context) {
        return today().equals(sp(context).getString("subsidy_dialog_day", null));
    }

    public static void setTodayHasShowSubsidyDialog(Context context) {
        // Always marks today; this class offers no way to clear the subsidy day.
        sp(context).edit().putString("subsidy_dialog_day", today()).apply();
    }

    public static String getStringPopupValue(Context context, String key, String defaultValue) {
        // E.g. key "x" is stored under "popup_x", which keeps popup values apart from the other
        // keys in the file.
        return sp(context).getString("popup_" + key, defaultValue);
    }

    public static void setStringPopupValue(Context context, String key, String value) {
        sp(context).edit().putString("popup_" + key, value).apply();
    }

    public static void setAlipayAuthUserId(Context context, String userId) {
        sp(context).edit().putString("alipay_auth_id", userId).apply();
    }

    public static String getAlipayAuthOpenId(Context context) {
        // Reads the same alipay_auth_id key that the setter above writes, and gives null when it
        // is unset.
        return sp(context).getString("alipay_auth_id", null);
    }

    public static boolean hasRequestPermission(Context context, long sceneCode, String permission) {
        // E.g. scene 1 with CAMERA gives the key perm_1_android.permission.CAMERA, which is true
        // only after setPermissionRequested for that pair.
        return sp(context).getBoolean("perm_" + sceneCode + "_" + permission, false);
    }

    public static void setPermissionRequested(Context context, long sceneCode, String permission) {
        sp(context).edit().putBoolean("perm_" + sceneCode + "_" + permission, true).apply();
    }

    public static boolean hasRequestCameraPermission(Context context, long sceneCode) {
        // The same lookup as hasRequestPermission, fixed to the camera permission, with its
        // write-storage twin below.
        return hasRequestPermission(context, sceneCode, Manifest.permission.CAMERA);
    }

    public static boolean hasRequestExternalPermission(Context context, long sceneCode) {
        return hasRequestPermission(context, sceneCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
