/*
 * Reads and writes the session and city values in the private SharedPreferences file app_db, which
 * it opens on every call. Writes use apply, so the new value is visible to reads at once while the
 * disk write finishes later.
 */
package com.obdatix.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/** The stored user session (id, token, jwt) and the selected city. */
public class DBUtil {
    private static SharedPreferences db(Context context) {
        return context.getSharedPreferences("app_db", Context.MODE_PRIVATE);
    }

    public static String getUserId(Context context) {
        // Absent values come back as an empty string for the user id, but as null for the token
        // and jwt.
        return db(context).getString("user_id", "");
    }

    public static String getToken(Context context) {
        return db(context).getString("token", null);
    }

    public static String getJwt(Context context) {
        return db(context).getString("jwt", null);
    }

    /** stores a logged-in user */
    public static void saveUser(Context context, String userId, String token, String jwt) {
        db(context).edit().putString("user_id", userId).putString("token", token).putString("jwt", jwt).apply();
    }

    /** forgets the logged-in user (logout) */
    public static void clearUser(Context context) {
        // Only the three session keys are removed; the city name and ids survive a logout.
        db(context).edit().remove("user_id").remove("token").remove("jwt").apply();
    }

    public static String getSystemBrand() {
        // Returns the device brand from Build and does not touch the stored values.
        return Build.BRAND;
    }

    public static int getCityId(Context context) {
        // Reads 0 when unset; no method in this class writes city_id or manual_city_id.
        return db(context).getInt("city_id", 0);
    }

    public static void setCityName(Context context, String cityName) {
        db(context).edit().putString("city_name", cityName).apply();
    }

    public static String getCityName(Context context) {
        return db(context).getString("city_name", "");
    }

    public static int getManualSelectCityId(Context context) {
        return db(context).getInt("manual_city_id", 0);
    }
}
