/*
 * Checks how AnswerLayout places, selects and reports the answers of a Question in a Robolectric
 * activity. show feeds question 5 with four answers and idles the main looper so layout runs. Each
 * reported string has the form question id, dash, answer id.
 */
package com.obdatix.common.view

import android.app.Activity
import android.os.Looper
import android.view.View
import com.obdatix.common.entity.Answer
import com.obdatix.common.entity.Question
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AnswerLayoutTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val layout = AnswerLayout(activity, null)
    private val reported = mutableListOf<String>()

    init {
        layout.listener = object : AnswerLayout.AnswerClickListener {
            override fun onAnswerClick(selectAnswer: String) { reported.add(selectAnswer) }
        }
        activity.setContentView(layout)
    }

    private fun show(single: Boolean) {
        layout.setData(Question(5, single, (1..4).map { Answer(it, "answer $it") }))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun fourAnswersLayOutInTwoColumns() {
        show(true)
        val (a, b, c) = (0..2).map { layout.getChildAt(it) }
        assertEquals("answer 1", (a as SelectItemView).text.toString())
        // Answers 1 and 2 share a row, and answer 3 starts the next row under answer 1, giving two
        // columns.
        assertEquals(a.top, b.top)
        assertTrue(b.left >= a.right)
        assertEquals(a.left, c.left)
        assertTrue(c.top >= a.bottom)
    }

    @Test
    fun singleChoiceKeepsOnlyTheLastTap() {
        show(true)
        layout.getChildAt(0).performClick()
        layout.getChildAt(1).performClick()
        // Single choice reports every tap, but only the last tapped child stays selected.
        assertEquals(listOf("5-1", "5-2"), reported)
        assertEquals(listOf(false, true), (0..1).map { layout.getChildAt(it).isSelected })
        show(true) // a new question: a tap at the old selected index selects that answer
        layout.getChildAt(1).performClick()
        assertEquals("5-2", reported.last())
    }

    @Test
    fun multipleChoiceKeepsEveryTapAndNoAnswersHidesTheLayout() {
        show(false)
        layout.getChildAt(0).performClick()
        layout.getChildAt(1).performClick()
        // Multiple choice keeps both taps and joins them with a comma.
        assertEquals("5-1,5-2", layout.getSelectAnswer())
        layout.setData(Question(6, false, emptyList()))
        // An empty answer list hides the whole layout.
        assertEquals(View.GONE, layout.visibility)
    }
}
