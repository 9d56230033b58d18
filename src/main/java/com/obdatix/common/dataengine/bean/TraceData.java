/*
 * Holds a three-level tracking position, a remark and a map of extra fields for one tracked event.
 * getPositionId joins the three levels into one id string.
 */
package com.obdatix.common.dataengine.bean;

import java.util.HashMap;
import java.util.Map;

/** A tracking position (first, second and third level ids) with an optional remark and extra fields. */
public class TraceData {
    private long positionFir;
    private long positionSec;
    /**
     * Set only through the three-argument constructor, as it has no setter.
     */
    private long positionThi;
    private String remark;
    /**
     * Keys are unique: appending an existing key replaces its value. getDistinctFields returns
     * this live map, not a copy.
     */
    private final Map<String, Object> distinctFields = new HashMap<>();

    public TraceData() {
    }

    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
    }

    public void setPositionFir(long positionFir) {
        this.positionFir = positionFir;
    }

    public void setPositionSec(long positionSec) {
        this.positionSec = positionSec;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void appendDistinctFields(String key, Object value) {
        distinctFields.put(key, value);
    }

    /** "fir-sec-thi", the position id of the tracker event */
    public String getPositionId() {
        // Unset levels read as 0. For example, new TraceData() gives "0-0-0", and (10, 2, 7) gives
        // "10-2-7".
        return positionFir + "-" + positionSec + "-" + positionThi;
    }

    public Map<String, Object> getDistinctFields() {
        return distinctFields;
    }
}
