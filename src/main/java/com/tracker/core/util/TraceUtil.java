/*
 * Holds one ClickTrace in a static field; a set replaces it, and get returns null until the first
 * set.
 */
package com.tracker.core.util;

import java.util.Map;

/** The last click tracking record, which a web page's init info carries on. */
public class TraceUtil {
    /**
     * A plain record whose fields are all public and optional.
     */
    public static class ClickTrace {
        public String remark;
        public String page_args;
        public String algorithmStrategyId;
        public String ptpModParam;
        public Map<String, Object> distinctFields;
    }

    private static ClickTrace lastClickTrace;

    public static ClickTrace getLastClickTrace() {
        return lastClickTrace;
    }

    public static void setLastClickTrace(ClickTrace trace) {
        lastClickTrace = trace;
    }
}
