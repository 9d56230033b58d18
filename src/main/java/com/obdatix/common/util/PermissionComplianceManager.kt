/*
 * Tracks outstanding requests in a map from request code to scene, so each result can be matched
 * to the scene that asked for it. Hosts call requestPermissions, then pass every result to
 * setupRequestPermissionsResult with their own scene code. Only a match removes the entry and
 * calls onRequestPermissionsResult.
 */
package com.obdatix.common.util

import android.app.Activity
import androidx.core.app.ActivityCompat

/**
 * Permission requests per scene: records that a permission was asked in a scene (SPUtil), asks the
 * system, and hands the result of its own requests to [onRequestPermissionsResult].
 */
class PermissionComplianceManager {
    companion object {
        val CODE_WEB = 1L
        val CODE_RESUME = 2L
    }

    var onRequestPermissionsResult: ((Int, Array<String>, IntArray) -> Boolean)? = null
    private val pending = HashMap<Int, Long>()

    fun requestPermissions(activity: Activity, sceneCode: Long, permission: String, tip: String?, requestCode: Int) {
        SPUtil.setPermissionRequested(activity, sceneCode, permission)
        // A second request with the same code overwrites the scene stored for it.
        pending[requestCode] = sceneCode
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
    }

    /** true when the result answers a request this manager made in that scene */
    fun setupRequestPermissionsResult(sceneCode: Long, requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean {
        // E.g. code 7, asked under CODE_WEB but answered under CODE_RESUME, returns false and
        // stays pending.
        if (pending[requestCode] != sceneCode) return false
        pending.remove(requestCode)
        // This method returns true whatever Boolean the callback gives, and also when no callback
        // is set.
        onRequestPermissionsResult?.invoke(requestCode, permissions, grantResults)
        return true
    }
}
