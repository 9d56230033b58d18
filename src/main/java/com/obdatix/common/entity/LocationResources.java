package com.obdatix.common.entity;

/** Location-based resources sent with a job list. */
public class LocationResources {
}
