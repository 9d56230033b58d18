/*
 * Holds two public, mutable ids, the first and second tracking levels, both set by the
 * constructor. No third level is stored.
 */
package com.obdatix.common.entity;

/** A two-level tracking position (page, area); the third level is given per event. */
public class TrackPositionIdEntity {
    public long positionFir;
    public long positionSec;

    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }
}
