/*
 * Walks the info-edit dialog's checks with name, sex, birth and diploma required. Each apply tap
 * shows a toast naming the first missing field. Once all four are filled, the callback receives
 * exactly one ApplyEditParamsEntity. The apply helper waits out the click debounce and clears
 * earlier toasts before each tap, so a null result means no toast was shown.
 */
package com.obdatix.common.dialog

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.GridLayout
import android.widget.TextView
import com.obdatix.common.R
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.obdatix.common.entity.JobRequire
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserInfoEditApplyDialogTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val applied = mutableListOf<ApplyEditParamsEntity>()
    private val dialog = UserInfoEditApplyDialog(activity, false) { applied.add(it) }

    private fun <T : View> view(id: Int) = dialog.findViewById<T>(id)

    /** Taps apply once the debounce has passed; returns the toast it showed, if any. */
    private fun apply(): String? {
        // 600 ms of looper time passes the quick-repeat window, so every tap is handled rather
        // than dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        ShadowToast.reset()
        view<View>(R.id.tv_apply).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun applyChecksEachRequiredFieldThenHandsOnTheParams() {
        dialog.bindData(listOf("name", "sex", "birth", "diploma").map { JobRequire(it) })
        dialog.show()
        assertEquals("确认", view<TextView>(R.id.tv_apply).text.toString())
        assertEquals("请输入姓名", apply())
        view<EditText>(R.id.et_name).setText("张三")
        assertEquals("请选择性别", apply())
        view<View>(R.id.rb_girl).performClick()
        assertEquals("请选择年龄", apply())
        view<View>(R.id.tv_birthday).performClick()
        // The birthday picker opens as a popup window. Confirming it keeps its default day and
        // fills tv_birthday, which is later checked against yyyy-MM-dd.
        shadowOf(activity.application).latestPopupWindow.contentView.findViewById<View>(R.id.pop_day_confirm).performClick()
        val birthday = view<TextView>(R.id.tv_birthday).text.toString()
        assertEquals("请选择学历", apply())
        // The degree chip is found by its text rather than its position, so the grid's order does
        // not matter.
        val degrees = view<GridLayout>(R.id.gl_degree)
        (0 until degrees.childCount).map { degrees.getChildAt(it) as TextView }
            .first { it.text == activity.getString(R.string.bachelor) }.performClick()
        assertEquals(null, apply())
        val params = applied.single()
        // The girl radio maps to userSex "2" and the bachelor chip to educationType "4".
        assertEquals(listOf("张三", "2", birthday, "4"), listOf(params.name, params.userSex, params.birthday, params.educationType))
        assertEquals(true, birthday.matches(Regex("\\d{4}-\\d{2}-\\d{2}")))
    }
}
