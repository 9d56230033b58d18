/*
 * Sends each tagged line to logcat through the WebSdk logger and also to the offline log panel,
 * buffering panel lines while no panel is open. report and newLog build and log monitoring entries
 * through the same path.
 */
package app.log;

import com.obdatix.offline.info.ReportLog;
import com.obdatix.offline.widget.OfflineLogCallback;

import app.WebSdk;
import lib.web.offline.OfflineConfigStore;
import lib.web.offline.log.TempLogStore;

/**
 * Tagged log of the offline-web SDK and the ad code; forwards to the SDK's logger.
 */
public class AdLogger {

    public static void d(String tag, String msg) {
        WebSdk.getInstance().getLogger().d(tag, msg);
        toPanel(tag + ": " + msg);
    }

    public static void i(String tag, String msg) {
        WebSdk.getInstance().getLogger().i(tag, msg);
        toPanel(tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        WebSdk.getInstance().getLogger().e(tag, msg);
        toPanel(tag + ": " + msg);
    }

    /** A monitoring entry, logged as one JSON line. */
    public static void report(ReportLog log) {
        i("report", log.toString());
    }

    public static ReportLog newLog(String traceId, String msg, String desc) {
        // Only builds the entry; nothing is logged until it is passed to report.
        return new ReportLog("Log").appendMsg(msg).append("desc", desc).traceId(traceId);
    }

    /** The line goes to the open log panel, else it is kept for the next one. */
    private static void toPanel(String line) {
        // Looked up on every call, so lines written after a panel opens go straight to it.
        OfflineLogCallback logger = OfflineConfigStore.getLogger();
        if (logger != null) {
            logger.log(line);
        } else {
            TempLogStore.add(line);
        }
    }
}
