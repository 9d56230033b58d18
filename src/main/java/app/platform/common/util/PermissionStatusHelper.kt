/*
 * Both checks forward the context, scene code and permission to SPUtil and PermissionHelper
 * unchanged. They sit in a companion object without @JvmStatic, so Java callers reach them through
 * PermissionStatusHelper.Companion.
 */
package app.platform.common.util

import android.content.Context
import com.obdatix.common.util.SPUtil
import com.obdatix.common.utils.PermissionHelper

/** Per-scene permission bookkeeping for the web container: asked before in this scene, and granted. */
class PermissionStatusHelper {
    companion object {
        fun isPermissionShowed(context: Context, code: Long, permission: String): Boolean =
            SPUtil.hasRequestPermission(context, code, permission)

        fun isPermissionGranted(context: Context, code: Long, permission: String): Boolean =
            PermissionHelper.isPermissionGranted(context, code, permission)
    }
}
