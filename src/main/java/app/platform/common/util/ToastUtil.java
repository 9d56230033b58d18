/*
 * Short and long toasts share one path that skips empty text and shows the toast on the UI thread,
 * so callers on any thread can use them.
 */
package app.platform.common.util;

import android.app.ActivityThread;
import android.widget.Toast;

import app.main.common.util.ThreadUtils;

/** Toasts that need no Context (they use the application's). */
public class ToastUtil {
    public static void showShortStr(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongStr(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        if (!StringUtils.isEmpty(text)) {
            ThreadUtils.runOnUIThread(() -> Toast.makeText(ActivityThread.currentApplication(), text, duration).show());
        }
    }
}
