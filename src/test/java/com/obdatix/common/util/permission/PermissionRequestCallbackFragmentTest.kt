/*
 * Drives the permission request fragment inside a Robolectric FragmentActivity and records which
 * callback fires. Each test adds a camera request through request, answers the recorded prompt
 * through answer, then checks the callbacks and that the fragment tagged "p" is gone. Grants,
 * rationale flags and activity starts all go through Robolectric shadows.
 */
package com.obdatix.common.util.permission

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class PermissionRequestCallbackFragmentTest {
    /**
     * setup() takes the activity to resumed, so fragments added later start at once.
     */
    private val controller: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java).setup()
    private val activity = controller.get()
    /**
     * Tests compare the whole list, which proves each callback fired exactly once.
     */
    private val results = mutableListOf<String>()

    private fun request(permission: String): PermissionRequestCallbackFragment {
        val fragment = PermissionRequestCallbackFragment()
        fragment.setRequestPermission(permission)
        fragment.setCallback(object : PermissionRequestResultCallback {
            override fun granted() { results.add("granted") }
            override fun reject() { results.add("reject") }
        })
        // commitNow runs the fragment's lifecycle synchronously, so its request is already
        // recorded when request returns.
        activity.supportFragmentManager.beginTransaction().add(fragment, "p").commitNow()
        return fragment
    }

    private fun answer(result: Int) {
        val req = shadowOf(activity).lastRequestedPermission
        // The result goes through the activity so the fragment manager routes it to the fragment
        // by request code. Executing pending transactions then applies the fragment's removal.
        activity.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(result))
        activity.supportFragmentManager.executePendingTransactions()
    }

    @Test
    fun grantedPermissionAnswersAtOnceAndRemovesTheFragment() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        request(Manifest.permission.CAMERA)
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(listOf("granted"), results)
        assertNull(activity.supportFragmentManager.findFragmentByTag("p"))
    }

    @Test
    fun deniedRequestRejects() {
        // With the rationale flag set, a denial is an ordinary refusal. Without the flag,
        // dontAskAgainOpensSettingsAndReportsOnReturn expects the settings screen instead.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        request(Manifest.permission.CAMERA)
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
        answer(PackageManager.PERMISSION_DENIED)
        assertEquals(listOf("reject"), results)
        assertNull(activity.supportFragmentManager.findFragmentByTag("p"))
    }

    @Test
    fun interruptedRequestRejects() {
        request(Manifest.permission.CAMERA)
        // Empty permission and result arrays stand for a prompt that ended without an answer, and
        // a reject is expected.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, arrayOf(), intArrayOf())
        activity.supportFragmentManager.executePendingTransactions()
        assertEquals(listOf("reject"), results)
    }

    @Test
    fun requestRestoredByRotationRemovesItself() {
        request(Manifest.permission.CAMERA)
        // The fragment restored with the recreated activity must remove itself instead of staying
        // attached.
        val restored = controller.recreate().get()
        restored.supportFragmentManager.executePendingTransactions()
        assertNull(restored.supportFragmentManager.findFragmentByTag("p"))
    }

    @Test
    fun dontAskAgainOpensSettingsAndReportsOnReturn() {
        request(Manifest.permission.CAMERA)
        answer(PackageManager.PERMISSION_DENIED)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity.application).nextStartedActivity.action)
        controller.pause().resume() // the resume that ends the system prompt is skipped
        assertEquals(emptyList<String>(), results)
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        controller.pause().resume() // back from the settings page
        activity.supportFragmentManager.executePendingTransactions()
        // Granted is reported only after the second resume, once the grant is in place.
        assertEquals(listOf("granted"), results)
        assertNull(activity.supportFragmentManager.findFragmentByTag("p"))
    }
}
