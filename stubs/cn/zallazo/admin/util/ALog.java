package cn.zallazo.admin.util;

import android.util.Log;

/** Stand-in for the ad network SDK's logger (cn.zallazo.admin): writes to android.util.Log. */
public class ALog {
    public static void i(String tag, String msg) {
        Log.i("ALog" + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e("ALog" + tag, msg);
    }
}
