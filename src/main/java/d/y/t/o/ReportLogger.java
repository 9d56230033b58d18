/*
 * Passes offline-web monitoring entries to AdLogger for reporting.
 */
package d.y.t.o;

import com.obdatix.offline.info.ReportLog;

import app.log.AdLogger;

/** Reports monitoring entries of the offline-web SDK. */
public class ReportLogger {
    public static void reportLog(String tag, ReportLog log) {
        AdLogger.report(log);
    }
}
