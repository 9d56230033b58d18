/*
 * Builds one monitoring log entry as an ordered map of fields through chained append calls and
 * renders it as JSON in toString.
 */
package com.obdatix.offline.info;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/** A monitoring log entry: an event name and its fields. */
public class ReportLog {
    /**
     * Insertion order is kept, so event is always the first key, and appending a key again
     * replaces its value in place.
     */
    private final Map<String, Object> fields = new LinkedHashMap<>();

    public ReportLog(String event) {
        fields.put("event", event);
    }

    public ReportLog append(String key, Object value) {
        fields.put(key, value);
        return this;
    }

    public ReportLog appendUrl(String url) {
        return append("url", url);
    }

    public ReportLog appendMsg(String msg) {
        return append("msg", msg);
    }

    public ReportLog appendLevel(int level) {
        return append("level", level);
    }

    public ReportLog traceId(String traceId) {
        return append("traceId", traceId);
    }

    public ReportLog appendProjectName(String projectName) {
        return append("projectName", projectName);
    }

    public ReportLog appendPath(String path) {
        return append("path", path);
    }

    public ReportLog appendDuration(long duration) {
        return append("duration", duration);
    }

    @Override
    public String toString() {
        // Gson drops null values by default, so appendMsg(null) adds no msg key; new
        // ReportLog("load").appendUrl("u") gives {"event":"load","url":"u"}.
        return new Gson().toJson(fields);
    }
}
