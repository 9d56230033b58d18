/*
 * Path is shared with the bus and cycling plans. Every level, down to duration, defaults to null.
 */
package com.obdatix.common.entity

/** Walking route: route.paths[].duration in seconds. */
class RouteWalkPlan(val route: Route? = null) {
    class Route(val paths: List<Path>? = null)
    class Path(val duration: Int? = null)
}
