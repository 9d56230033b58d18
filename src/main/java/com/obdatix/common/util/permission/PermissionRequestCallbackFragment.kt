/*
 * Turns a single runtime permission request into one granted or reject call on the callback.
 * onAttach checks the current state and then either answers at once, starts the system request, or
 * sends the user to the settings page. onRequestPermissionsResult handles the system dialog's
 * answer, and onResume settles the case where the user went to settings. The flags
 * hasJumpToSetting and hasInit are shared by these three methods; hasInit keeps the resume that
 * happens right after leaving the fragment from being taken as the return from settings.
 */
package com.obdatix.common.util.permission

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import com.obdatix.common.util.PermissionUtil
import com.obdatix.common.util.SystemPermissionUtil
import com.obdatix.common.view.dialog.PermissionInstructionsDialog

/**
 * Headless fragment that asks for one permission and reports the outcome through the callback,
 * then removes itself. setRequestPermission must be called before it is attached, because onAttach
 * reads the lateinit permission; one that the system restores without it has no caller left and
 * removes itself.
 */
class PermissionRequestCallbackFragment : Fragment() {

    private val requestCode = 10001

    private val permissionInstructionsDialog: PermissionInstructionsDialog by lazy { PermissionInstructionsDialog(requireActivity()) }

    private var callback: PermissionRequestResultCallback? = null
    private lateinit var permission: String
    /**
     * Set whenever the settings page is opened, so that a later onResume checks the permission
     * again and reports the result.
     */
    private var hasJumpToSetting = false
    /**
     * Stays false until the first onResume after attach, or after a settings jump from the result
     * handler. This skips the resume that follows closing the system dialog, so no result is
     * reported before the user actually comes back from settings.
     */
    private var hasInit = false

    private fun finish() {
        activity?.supportFragmentManager?.beginTransaction()
            ?.remove(this@PermissionRequestCallbackFragment)
            ?.commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::permission.isInitialized) {
            finish()
            return
        }
        // Notifications are checked through PermissionUtil rather than the generic status check.
        // POST_NOTIFICATIONS can only be requested at runtime on API 33 (TIRAMISU) and above; on
        // older versions the settings page is the only route.
        if (permission == Manifest.permission.POST_NOTIFICATIONS) {
            if (PermissionUtil.isNotificationEnabled(context)) {
                callback?.granted()
                finish()
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionInstructionsDialog
                        .withPermissionName("通知权限说明")
                        .withPermissionInstructions("要授权通知权限，才可以接收应用通知")
                    // The instructions dialog stays up while the system prompt is open and is
                    // dismissed in onRequestPermissionsResult.
                    permissionInstructionsDialog.show()
                    requestPermissions(arrayOf(permission), requestCode)
                } else {
                    PermissionUtil.gotoSet(context)
                    hasJumpToSetting = true
                }
            }
        } else {
            if (SystemPermissionUtil.checkSystemPermissionStatus(context, permission)) {
                callback?.granted()
                finish()
            } else {
                requestPermissions(arrayOf(permission), requestCode)
            }
        }
    }

    /**
     * Only one permission is ever requested, so index 0 is the result. An interrupted request
     * brings no result and counts as a rejection.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionInstructionsDialog.dismiss()
        // firstOrNull means an empty result array never counts as granted.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            callback?.granted()
            finish()
        } else if (grantResults.isNotEmpty() && !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[0])) {
            // Cleared so the resume caused by the closing system dialog is skipped and only the
            // return from settings triggers the check.
            hasInit = false
            PermissionUtil.gotoSet(context)
            hasJumpToSetting = true
        } else {
            callback?.reject()
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-checks the permission when coming back from the system settings page
        context?.let { ctx ->
            if (hasJumpToSetting && hasInit) {
                hasJumpToSetting = false
                val statusEnabled = if (permission == Manifest.permission.POST_NOTIFICATIONS) {
                    PermissionUtil.isNotificationEnabled(ctx)
                } else {
                    SystemPermissionUtil.checkSystemPermissionStatus(ctx, permission)
                }
                if (statusEnabled) {
                    callback?.granted()
                } else {
                    callback?.reject()
                }
                finish()
            }
        }
        hasInit = true
    }

    fun setCallback(callback: PermissionRequestResultCallback?) {
        this.callback = callback
    }

    fun setRequestPermission(permission: String) {
        this.permission = permission
    }
}
