/*
 * Logs to android.util.Log under the one tag WebLogger; the error variant puts the caller's tag at
 * the start of the message.
 */
package app.platform.common.util.log;

import android.util.Log;

/** The web container's logger. */
public class WebLogger {
    private static final String TAG = "WebLogger";

    public static void ui(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
