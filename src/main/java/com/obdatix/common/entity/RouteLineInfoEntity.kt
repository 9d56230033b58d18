/*
 * Builds a Chinese travel-time text from the first path of each walking, riding and bus plan that
 * is present. The result is cached in a lazily created builder.
 */
package com.obdatix.common.entity

import android.text.TextUtils

import d.y.e.d0.TimeUtil

/**
 * 路线信息
 * [walk] 步行
 * [result] 骑行
 * [busResult] 公交
 */
class RouteLineInfoEntity (val walk: RouteWalkPlan? = null,var result: RouteRidingPlan? = null,var busResult: RouteBusPlan? = null,val type:Int){
    private val distanceBuilder by lazy {
        StringBuilder()
    }

    fun getDefaultDistanceFormat(): String {
        // The builder doubles as a cache: once it is non-empty, later calls return it unchanged
        // even if result or busResult have since been reassigned.
        if (!TextUtils.isEmpty(distanceBuilder)) {
            return distanceBuilder.toString()
        }
        distanceBuilder.clear()
        // Each plan with at least one path appends its own segment, so several plans are joined
        // with no separator.
        walk?.route?.paths?.let { paths ->
            if (paths.isNotEmpty()) {
                (paths[0].duration ?: 0).let {
                    // Durations under 60 seconds, including a null duration taken as 0, are shown
                    // as one minute. For example, 45 gives 步行1分钟, while 90 is passed to TimeUtil.
                    if (it / 60 == 0) {
                        distanceBuilder.append("步行1分钟")
                    } else {
                        distanceBuilder.append("步行" + TimeUtil.secondToChineseUnitTime(it, false))
                    }
                }
            }
        }
        (result?.data?.paths)?.let { paths ->
            if (paths.isNotEmpty()) {
                (paths[0].duration ?: 0).let {
                    if (it / 60 == 0) {
                        distanceBuilder.append("骑行1分钟")
                    } else {
                        distanceBuilder.append("骑行" + TimeUtil.secondToChineseUnitTime(it, false))
                    }
                }
            }
        }
        (busResult?.route?.transits)?.let { paths ->
            if (paths.isNotEmpty()) {
                (paths[0].duration ?: 0).let {
                    if (it / 60 == 0) {
                        distanceBuilder.append("公交1分钟")
                    } else {
                        distanceBuilder.append("公交" + TimeUtil.secondToChineseUnitTime(it, false))
                    }
                }
            }
        }
        // Gives an empty string when no plan has a path, and that empty result is recomputed on
        // the next call.
        return distanceBuilder.toString()
    }
}
