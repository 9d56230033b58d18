/*
 * Checks a runtime permission through SystemPermissionUtil. A null context always gives false.
 */
package com.obdatix.common.utils

import android.content.Context
import com.obdatix.common.util.SystemPermissionUtil

/** Runtime-permission checks, tagged with the scene code of the asking page. */
class PermissionHelper {
    companion object {
        /**
         * instance is the companion object itself, exposed as a static field so Java can call
         * PermissionHelper.instance.isPermissionGranted.
         */
        @JvmField
        val instance = this

        fun isPermissionGranted(context: Context?, sceneCode: Long, permission: String): Boolean =
            context != null && SystemPermissionUtil.checkSystemPermissionStatus(context, permission)
    }
}
