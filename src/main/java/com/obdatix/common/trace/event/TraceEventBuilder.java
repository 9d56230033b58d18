/*
 * Fills EventEntity fields either from a content id and position id, or from TraceData.
 */
package com.obdatix.common.trace.event;

import com.obdatix.common.dataengine.bean.TraceData;
import com.qtshe.qtracker.entity.EventEntity;

/** Builds tracker events. */
public class TraceEventBuilder {
    public static EventEntity buildEvent(String contentId, String positionId) {
        EventEntity event = new EventEntity();
        event.contentId = contentId;
        event.positionId = positionId;
        // The event id is always set to the position id.
        event.eventId = positionId;
        return event;
    }

    static EventEntity buildEvent(TraceData data) {
        // TraceData events use the shared overall content id and add the data's remark and
        // distinct fields; this overload expects non-null data.
        EventEntity event = buildEvent(EventEntity.OVERALL_CONTENTID, data.getPositionId());
        event.remark = data.getRemark();
        event.distinctFields.putAll(data.getDistinctFields());
        return event;
    }
}
