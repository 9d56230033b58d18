package app.log;

import app.WebSdk;

/**
 * Tagged log of the offline-web SDK and the ad code; forwards to the SDK's logger.
 */
public class AdLogger {

    public static void d(String tag, String msg) {
        WebSdk.getInstance().getLogger().d(tag, msg);
    }

    public static void i(String tag, String msg) {
        WebSdk.getInstance().getLogger().i(tag, msg);
    }

    public static void e(String tag, String msg) {
        WebSdk.getInstance().getLogger().e(tag, msg);
    }
}
