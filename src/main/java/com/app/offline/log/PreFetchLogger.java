/*
 * Hands each pre-fetch log to ReportLogger under the tag "PreFetch".
 */
package com.app.offline.log;

import com.obdatix.offline.info.ReportLog;

import d.y.t.o.ReportLogger;

/** Reports the pre-fetch logs. */
public class PreFetchLogger {
    public static void addLog(ReportLog log) {
        ReportLogger.reportLog("PreFetch", log);
    }
}
