/*
 * Each permission request ends in one of two calls: granted or reject.
 */
package com.obdatix.common.util.permission

/** The outcome of one permission request. */
interface PermissionRequestResultCallback {
    fun granted()

    fun reject()
}
