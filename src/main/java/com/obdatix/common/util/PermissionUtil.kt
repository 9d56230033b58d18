/*
 * Small helpers that report the notification state and open the app's settings page.
 */
package com.obdatix.common.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat

object PermissionUtil {

    /**
     * Reports the app-level notification switch as NotificationManagerCompat sees it.
     */
    @JvmStatic
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Opens this app's page in the system settings. */
    @JvmStatic
    fun gotoSet(context: Context?) {
        context ?: return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // NEW_TASK lets a non-Activity context start the settings screen; a null context returns
        // without doing anything.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
