/*
 * Turns ContextCompat.checkSelfPermission into a Boolean usable from Java and Kotlin; a denied
 * permission gives false.
 */
package com.obdatix.common.util

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object SystemPermissionUtil {

    /** True when the runtime permission is granted. */
    @JvmStatic
    fun checkSystemPermissionStatus(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
