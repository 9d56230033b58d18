/*
 * Each transit reuses RouteWalkPlan.Path, so it carries only a duration. Every level may be null.
 */
package com.obdatix.common.entity

/** Public transport route: route.transits[].duration in seconds. */
class RouteBusPlan(val route: Route? = null) {
    class Route(val transits: List<RouteWalkPlan.Path>? = null)
}
