/*
 * A static facade over TrackerHelper. The TraceData overloads first turn the data into an event
 * with TraceEventBuilder, while the EventEntity overloads pass the event straight through. A null
 * TraceData is dropped silently, whereas an EventEntity is forwarded even when it is null.
 */
package com.obdatix.common.trace.event;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.trace.TrackerHelper;
import com.qtshe.qtracker.entity.EventEntity;

/** Click and exposure tracking of TraceData positions and of tracker events. */
public class EventTracker {
    public static final EventTracker instance = new EventTracker();

    public static void traceClickEvent(TraceData data) {
        if (data != null) {
            TrackerHelper.trackerClickEvent(TraceEventBuilder.buildEvent(data));
        }
    }

    public static void traceExposureEvent(TraceData data) {
        if (data != null) {
            TrackerHelper.trackerExposureEvent(TraceEventBuilder.buildEvent(data));
        }
    }

    public static void traceClickEvent(EventEntity event) {
        TrackerHelper.trackerClickEvent(event);
    }

    public static void traceExposureEvent(EventEntity event) {
        TrackerHelper.trackerExposureEvent(event);
    }
}
