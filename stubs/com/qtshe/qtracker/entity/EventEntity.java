// Stand-in for the tracker SDK's event model: an event id, its position id and extra fields.
package com.qtshe.qtracker.entity;

import java.util.HashMap;
import java.util.Map;

public class EventEntity {
    /** content id of events that belong to no page content */
    public static final String OVERALL_CONTENTID = "0";
    /** fields added to every event */
    public static final Map<String, Object> COMMON_DISTINCT_FIELDS = new HashMap<>();

    public String eventId;
    public String positionId;
    public String contentId;
    public String remark;
    public Map<String, Object> distinctFields = new HashMap<>();

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getPositionId() {
        return positionId;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
}
