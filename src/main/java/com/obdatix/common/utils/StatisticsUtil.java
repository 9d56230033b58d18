/*
 * Builds a tracker event from a position's two stored levels plus a third number passed in. It
 * sends the event as an exposure or a click through TrackerHelper. The remark variant also sets
 * the event's remark and an isEffectiveClick field before sending it as a click.
 */
package com.obdatix.common.utils;

import com.obdatix.common.entity.TrackPositionIdEntity;
import com.obdatix.common.trace.TrackerHelper;
import com.obdatix.common.trace.event.TraceEventBuilder;
import com.qtshe.qtracker.entity.EventEntity;

/** Page and click events of a tracking position, sent through the tracker. */
public class StatisticsUtil {
    public static void statisticEventActionP(TrackPositionIdEntity position, long positionThi) {
        TrackerHelper.trackerExposureEvent(event(position, positionThi));
    }

    public static void statisticEventActionC(TrackPositionIdEntity position, long positionThi) {
        TrackerHelper.trackerClickEvent(event(position, positionThi));
    }

    public static void statisticEventActionRemarkC(TrackPositionIdEntity position, long positionThi, String remark, boolean effective) {
        EventEntity event = event(position, positionThi);
        event.remark = remark;
        event.distinctFields.put("isEffectiveClick", effective);
        TrackerHelper.trackerClickEvent(event);
    }

    private static EventEntity event(TrackPositionIdEntity position, long positionThi) {
        // The three parts are joined with dashes. For example, positionFir 1001, positionSec 3 and
        // positionThi 2 give "1001-3-2".
        return TraceEventBuilder.buildEvent("", position.positionFir + "-" + position.positionSec + "-" + positionThi);
    }
}
