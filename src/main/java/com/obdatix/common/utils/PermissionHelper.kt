package com.obdatix.common.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Runtime-permission checks, tagged with the scene code of the asking page. */
class PermissionHelper {
    companion object {
        @JvmField
        val instance = this

        fun isPermissionGranted(context: Context?, sceneCode: Long, permission: String): Boolean =
            context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }
}
