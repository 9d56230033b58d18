/*
 * Reads and stores device ids in the private device_info preferences, and checks by package name
 * whether Alipay or WeChat is installed. The pre-privacy id is generated once and reused, so it
 * needs no permission; the Android id comes from system settings.
 */
package app.platform.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/** Device identifiers and installed-app checks. */
public class DeviceUtil {
    private static final String PREFS = "device_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** an app-made id that needs no permission, usable before the privacy agreement */
    public static String getPrePrivacyAgreeDeviceId(Context context) {
        // The first call makes a random UUID and saves it; later calls return the same string
        // until the app's data is cleared.
        String id = prefs(context).getString("pre_privacy_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs(context).edit().putString("pre_privacy_id", id).apply();
        }
        return id;
    }

    public static String getDeviceAndroidId(Context context) {
        // Read from Settings.Secure, which needs no runtime permission; the value may be null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** the OAID stored by saveThreeDeviceInfo ("" while none: this host has no OAID provider) */
    public static String getDeviceOaid(Context context) {
        return prefs(context).getString("oaid", "");
    }

    /** stores the three device ids once a permission may have been granted */
    public static void saveThreeDeviceInfo(Context context) {
        // Calling getPrePrivacyAgreeDeviceId here also creates that id if none exists yet.
        prefs(context).edit()
                .putString("android_id", getDeviceAndroidId(context))
                .putString("oaid", getDeviceOaid(context))
                .putString("pre_privacy_id", getPrePrivacyAgreeDeviceId(context))
                .apply();
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Any package info means installed; NameNotFoundException is the only case reported as
            // absent.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
