/*
 * Reads home-page switches and activity settings from the local "activity_type" preferences file.
 * A null context or an unset key yields false or an empty string.
 */
package app.main.common.config;

import android.content.Context;
import android.content.SharedPreferences;

/** Remote-config switches of the home page and today's activity type, as stored locally. */
public class ActivityTypeUtil {
    private static SharedPreferences config(Context context) {
        // Opened on each call; nothing in this class writes to it.
        return context.getSharedPreferences("activity_type", Context.MODE_PRIVATE);
    }

    /** whether home module n (54 banner, 52 categories, 53 tabs, 55 search, 63 quick sign-up, 56 subsidy popup) is off */
    public static boolean isHidden(Context context, int module) {
        // The key is "hidden_" plus the module, so module 54 reads "hidden_54".
        return context != null && config(context).getBoolean("hidden_" + module, false);
    }

    public static String getConfirmSignPop(Context context) {
        return context == null ? "" : config(context).getString("confirm_sign_pop", "");
    }

    /** "11" is the direct-apply mode */
    public static String getTodayActivityType(Context context) {
        return context == null ? "" : config(context).getString("today_activity_type", "");
    }
}
