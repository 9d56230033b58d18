/*
 * Paths reuse RouteWalkPlan.Path. The data, the paths and each duration may be null.
 */
package com.obdatix.common.entity

/** Cycling route: data.paths[].duration in seconds. */
class RouteRidingPlan(val data: Data? = null) {
    class Data(val paths: List<RouteWalkPlan.Path>? = null)
}
