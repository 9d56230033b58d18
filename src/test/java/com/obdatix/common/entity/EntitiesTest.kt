/*
 * Checks two entity helpers: the route summary that joins walk, ride and bus durations into one
 * string, and ModuleArray's registry of type tokens by module type.
 */
package com.obdatix.common.entity

import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntitiesTest {

    @Test
    fun distanceTextJoinsWalkRideAndBus() {
        val entity = RouteLineInfoEntity(
            RouteWalkPlan(RouteWalkPlan.Route(listOf(RouteWalkPlan.Path(45)))),
            RouteRidingPlan(RouteRidingPlan.Data(listOf(RouteWalkPlan.Path(300)))),
            RouteBusPlan(RouteBusPlan.Route(listOf(RouteWalkPlan.Path(3720)))),
            0
        )
        // Path durations are in seconds. 45 s shows as 1 minute, 300 s as 5 minutes, and 3720 s,
        // which is 62 minutes, as 1 hour 2 minutes. A route with no plans gives an empty string.
        assertEquals("步行1分钟骑行5分钟公交1小时2分钟", entity.getDefaultDistanceFormat())
        assertEquals("", RouteLineInfoEntity(type = 0).getDefaultDistanceFormat())
    }

    @Test
    fun moduleArrayRegistersOnlyPositiveModulesWithAType() {
        val modules = ModuleArray()
        val token = object : TypeToken<List<String>>() {}
        // initModuleType returns the type it registered. A type of 0 or a null token is never
        // stored, and unregister removes an existing entry.
        assertEquals(3, modules.initModuleType(3, token))
        assertEquals(token, modules.getTypeToken(3))
        modules.registerModuleType(0, token)
        modules.registerModuleType(4, null)
        assertNull(modules.getTypeToken(0))
        assertNull(modules.getTypeToken(4))
        modules.unregisterModuleType(3)
        assertNull(modules.getTypeToken(3))
    }
}
