/*
 * Verifies that each of the avatar dialog's three rows calls its own listener method and dismisses
 * the dialog. A new dialog is built and shown for every row because each click dismisses the one
 * it was on. The shared calls list then proves the order camera, album, cancel.
 */
package com.obdatix.common.dialog

import android.app.Activity
import com.obdatix.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadAvatarDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun eachItemCallsItsListenerMethodAndDismisses() {
        val calls = mutableListOf<String>()
        for (id in listOf(R.id.tvCamera, R.id.tvPhotoAlbum, R.id.tvCancel)) {
            val dialog = UploadAvatarDialog(activity).setOnDialogItemClick(object : UploadAvatarDialog.DialogItemClickListener {
                override fun onCamera() { calls.add("camera") }
                override fun onPhotoAlbum() { calls.add("album") }
                override fun onCancel() { calls.add("cancel") }
            })
            dialog.show()
            dialog.findViewById<android.view.View>(id).performClick()
            assertFalse(dialog.isShowing)
        }
        assertEquals(listOf("camera", "album", "cancel"), calls)
    }
}
