package com.obdatix.common.trace;

import com.qtshe.qtracker.QTracker;
import com.qtshe.qtracker.entity.EventEntity;

/** Reports tracker events as clicks or exposures to the tracker SDK. */
public class TrackerHelper {
    public static void trackerClickEvent(EventEntity event) {
        QTracker.track(QTracker.CLICK, event);
    }

    public static void trackerExposureEvent(EventEntity event) {
        QTracker.track(QTracker.EXPOSURE, event);
    }
}
