// Stand-in for the tracker SDK: keeps the reported events (type "click" or "exposure") in memory
// and logs them, instead of sending them to the analytics service.
package com.qtshe.qtracker;

import android.util.Log;

import com.qtshe.qtracker.entity.EventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class QTracker {
    public static final String CLICK = "click";
    public static final String EXPOSURE = "exposure";

    public static final class Record {
        public final String type;
        public final EventEntity event;

        Record(String type, EventEntity event) {
            this.type = type;
            this.event = event;
        }
    }

    private static final List<Record> RECORDS = Collections.synchronizedList(new ArrayList<>());

    private QTracker() {
    }

    public static void track(String type, EventEntity event) {
        if (event == null) {
            return;
        }
        if (event.distinctFields == null) {
            event.distinctFields = new HashMap<>();
        }
        for (java.util.Map.Entry<String, Object> e : EventEntity.COMMON_DISTINCT_FIELDS.entrySet()) {
            event.distinctFields.putIfAbsent(e.getKey(), e.getValue());
        }
        RECORDS.add(new Record(type, event));
        Log.d("QTracker", type + " " + event.eventId + " " + event.distinctFields);
    }

    /** the events reported so far, oldest first */
    public static List<Record> records() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }
}
