/*
 * Checks the sort filter panel's area and settlement chip lists and its sex radio group. The init
 * block wires a listener that records each callback as a string. It feeds three areas and three
 * settlement kinds, with position 0 as the any option, then attaches the view. Helpers tap chips
 * by adapter position, idling after each so rebinds land, and read back which of the three chips
 * show as selected.
 */
package com.obdatix.common.commonwidget.filter.filterview

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.R
import com.obdatix.common.entity.KVBean
import com.obdatix.common.entity.WorkAreaClassEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SortFilterViewTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val root = FrameLayout(activity)
    private val view = SortFilterView(activity)
    private val calls = mutableListOf<String>()

    init {
        view.listener = object : SortFilterView.SortFilterListener {
            override fun onCancel() { calls.add("cancel") }
            override fun onSelectFilter(areaIdsForRequest: String, clearingFormForRequest: String, sexType: String) {
                // Recorded as areaIds|settlements|sex; after areas 3 and 7, settlements k1 and k2
                // and male, this gives "3,7|k1,k2|1".
                calls.add("$areaIdsForRequest|$clearingFormForRequest|$sexType")
            }
        }
        view.setDatas(listOf(WorkAreaClassEntity(0, "不限"), WorkAreaClassEntity(3, "A"), WorkAreaClassEntity(7, "B")),
            listOf(KVBean("0", "不限"), KVBean("k1", "日结"), KVBean("k2", "周结")), "0")
        root.addView(view)
        activity.setContentView(root)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun rv(id: Int) = view.findViewById<RecyclerView>(id)

    /**
     * Positions are clicked in the given order with an idle between them, so each tap sees the
     * selection left by the one before.
     */
    private fun tap(id: Int, vararg positions: Int) = positions.forEach {
        rv(id).findViewHolderForAdapterPosition(it)!!.itemView.performClick()
        idle()
    }

    /** What the chips show as selected. */
    private fun shown(id: Int) = (0 until 3).map { rv(id).findViewHolderForAdapterPosition(it)!!.itemView.isSelected }

    private fun click(id: Int) = view.findViewById<android.view.View>(id).performClick()

    @Test
    fun okReportsTheChosenAreasSettlementsAndSex() {
        // Picking two specific areas deselects the any chip.
        tap(R.id.rvRegion, 1, 2)
        assertEquals(listOf(false, true, true), shown(R.id.rvRegion))
        click(R.id.stvOk)
        tap(R.id.rvSettlement, 1, 2)
        click(R.id.rbMale)
        click(R.id.stvOk)
        // The first OK has no settlement chosen, so its middle part is empty and sex is 0. The
        // second OK reports the settlement keys and male as 1.
        assertEquals(listOf("3,7||0", "3,7|k1,k2|1"), calls)
    }

    @Test
    fun anyClearsTheOthersAndUntickingTheLastAreaReselectsAny() {
        // Tapping any after specific areas clears them. Tapping area 1 twice selects it and then
        // unticks it, and with nothing left, any is selected again.
        tap(R.id.rvRegion, 1, 2, 0)
        assertEquals(listOf(true, false, false), shown(R.id.rvRegion))
        tap(R.id.rvRegion, 1, 1)
        assertEquals(listOf(true, false, false), shown(R.id.rvRegion))
        // Settlements follow the same rule: tapping any clears the specific chip.
        tap(R.id.rvSettlement, 2, 0)
        assertEquals(listOf(true, false, false), shown(R.id.rvSettlement))
    }

    @Test
    fun resetRestoresTheDefaultsOnScreen() {
        tap(R.id.rvRegion, 1)
        tap(R.id.rvSettlement, 2)
        click(R.id.rbFemale)
        // stvRseat returns both lists to any and checks the unlimited radio.
        click(R.id.stvRseat)
        idle()
        assertEquals(listOf(true, false, false), shown(R.id.rvRegion))
        assertEquals(listOf(true, false, false), shown(R.id.rvSettlement))
        assertTrue(view.findViewById<RadioButton>(R.id.rbUnlimited).isChecked)
    }

    @Test
    fun detachingWithoutOkRestoresTheLastOkdChoiceAndCancelCallsOnCancel() {
        tap(R.id.rvRegion, 1)
        click(R.id.rbMale)
        click(R.id.stvOk)
        tap(R.id.rvRegion, 2)
        click(R.id.rbFemale)
        // Removing and re-adding the view detaches it without OK. That restores area 3 and male
        // from the last OK and drops area 7 and female.
        root.removeView(view)
        root.addView(view)
        idle()
        assertEquals(listOf(false, true, false), shown(R.id.rvRegion))
        assertTrue(view.findViewById<RadioButton>(R.id.rbMale).isChecked)
        click(R.id.tvCancel)
        // Only the OK and the cancel reached the listener; detaching sent no callback.
        assertEquals(listOf("3||1", "cancel"), calls)
    }
}
