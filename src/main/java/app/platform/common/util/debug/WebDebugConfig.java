/*
 * Reads the webDebug system property once, when the class loads; later changes to the property are
 * not seen.
 */
package app.platform.common.util.debug;

/** The web debug setting (off by default, system property webDebug): shows the offline-web log panel over web pages. */
public class WebDebugConfig {
    private static final boolean webDebug = Boolean.getBoolean("webDebug");

    public static boolean isWebDebug() {
        return webDebug;
    }
}
