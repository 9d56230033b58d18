/*
 * Runs Runnables on the Android main thread through one shared Handler bound to the main Looper.
 * Whichever method first needs the Handler creates it. post and postDelayed always queue the task,
 * while runOnUiThread queues it only when called off the main thread.
 */
package app.offline;

import android.os.Handler;
import android.os.Looper;

import app.WebSdk;

public class MainThreadUtil {
    public static final String TAG = "MainThreadUtil";

    public static Handler mainHandler;

    @SuppressWarnings("unused")//供外部使用
    public static void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(r, delayMillis);
    }

    @SuppressWarnings("unused")//供外部使用
    public static void runOnUiThread(Runnable r) {
        // On the main thread the task runs at once, and its exceptions are caught and logged;
        // tasks that are queued get no such catch.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            mainHandler.post(r);
        } else {
            try {
                r.run();
            } catch (Exception e) {
                WebSdk.getInstance().getLogger().e(TAG, e);
            }
        }
    }
}
