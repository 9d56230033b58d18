/*
 * Sends events to QTracker tagged as a click or an exposure. For a click it also builds a
 * ClickTrace from the event's remark and distinct fields and stores it with
 * TraceUtil.setLastClickTrace; exposures record nothing extra.
 */
package com.obdatix.common.trace;

import com.qtshe.qtracker.QTracker;
import com.qtshe.qtracker.entity.EventEntity;
import com.tracker.core.util.TraceUtil;

import java.util.HashMap;

/** Reports tracker events as clicks or exposures to the tracker SDK; a click becomes the last click trace. */
public class TrackerHelper {
    public static void trackerClickEvent(EventEntity event) {
        QTracker.track(QTracker.CLICK, event);
        if (event != null) {
            TraceUtil.ClickTrace trace = new TraceUtil.ClickTrace();
            trace.remark = event.remark;
            // A new HashMap, so later changes to the event's map do not reach the stored trace.
            trace.distinctFields = new HashMap<>(event.distinctFields);
            TraceUtil.setLastClickTrace(trace);
        }
    }

    public static void trackerExposureEvent(EventEntity event) {
        QTracker.track(QTracker.EXPOSURE, event);
    }
}
