/*
 * Stand-in for the ad network SDK's logger (cn.zallazo.admin.util.ALog): tagged logging to logcat.
 */
package cn.zallazo.admin.util;

import android.util.Log;

public class ALog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
