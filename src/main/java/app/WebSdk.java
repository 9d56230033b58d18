/*
 * Keeps the SDK's process-wide state in one lazily created instance: the application context and
 * debug flag from init, an executor set from outside, a logcat logger and a per-business count of
 * open pages. init must run before getContext or getSharedPreferences are used, because the
 * context is null until then.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Facade of the offline-web SDK: the app context, the SDK's preferences (versions, switches,
 * white-screen marks), its logger and the registry of open offline pages.
 */
public class WebSdk {
    private static final String SP_NAME = "offline_web_sdk";
    /**
     * Created on the first getInstance call; the synchronized getter makes concurrent first calls
     * share one instance.
     */
    private static WebSdk instance;

    private Context context;
    private boolean isDebug;
    /**
     * Null until setExecutor is called.
     */
    private Executor executor;
    private final Logger logger = new Logger();
    private final PageManager pageManager = new PageManager();

    public static synchronized WebSdk getInstance() {
        if (instance == null) {
            instance = new WebSdk();
        }
        return instance;
    }

    /** Called once when the app starts. */
    public void init(Context context, boolean isDebug) {
        // Stores the application context, so an activity passed in is not kept alive by the
        // singleton.
        this.context = context.getApplicationContext();
        this.isDebug = isDebug;
    }

    public Context getContext() {
        return context;
    }

    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDebug() {
        return isDebug;
    }

    public Executor getExecutor() {
        return executor;
    }

    public void setExecutor(Executor executor) {
        this.executor = executor;
    }

    public Logger getLogger() {
        return logger;
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    public static class Logger {
        public void d(String tag, String msg) {
            Log.d(tag, msg);
        }

        public void i(String tag, String msg) {
            Log.i(tag, msg);
        }

        public void e(String tag, String msg) {
            Log.e(tag, msg);
        }

        public void e(String tag, Throwable e) {
            // Logs the throwable's toString together with its stack trace.
            Log.e(tag, String.valueOf(e), e);
        }
    }

    /** Counts the open pages of each business, so a package is not swapped under an open page. */
    public static class PageManager {
        private final Map<String, Integer> openPages = new HashMap<>();

        public synchronized void onPageOpen(String bisName) {
            Integer count = openPages.get(bisName);
            // The first open stores 1 and each later one adds 1, so two opens of "a" leave 2.
            openPages.put(bisName, count == null ? 1 : count + 1);
        }

        public synchronized void onPageClose(String bisName) {
            Integer count = openPages.get(bisName);
            // Closing at count 1, or closing a name never opened, removes the entry, so no count
            // ever reaches zero or below.
            if (count == null || count <= 1) {
                openPages.remove(bisName);
            } else {
                openPages.put(bisName, count - 1);
            }
        }

        public synchronized boolean isInUse(String bisName) {
            return openPages.containsKey(bisName);
        }
    }
}
