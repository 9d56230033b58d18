/*
 * Each instance gets a random traceId; startTime and startTimestamp both hold its creation time in
 * ms.
 */
package com.app.offline.trace;

import java.util.UUID;

/** Trace of one WebView page: its id, start times and whether the page came from an offline package. */
public class WebViewTraceInfo {
    public String traceId = UUID.randomUUID().toString();
    public long startTime = System.currentTimeMillis();
    public long startTimestamp = startTime;
    public boolean isOffline;
}
