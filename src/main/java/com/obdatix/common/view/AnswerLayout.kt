/*
 * Shows a question's answers as a two-column grid of selectable items and keeps the selection
 * state on the Answer objects themselves. setData resets the state and rebuilds the child views;
 * each click toggles one answer, clears the previous one in single-choice mode, and passes the
 * combined selection string to listener. Child view positions match answer indices because the
 * views are added in list order after removeAllViews.
 */
package com.obdatix.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.obdatix.common.R
import com.obdatix.common.entity.Answer
import com.obdatix.common.entity.Question
import app.main.common.util.CollectionUtil
import app.main.common.util.DensityUtil

class AnswerLayout(context: Context, attrs: AttributeSet?) : MuliteLayout(context, attrs) {

    val answerHeight: Int by lazy { DensityUtil.dp2px(context, 47) }

    /**
     * Two columns share the screen width minus 56dp. For example, on a 1080px screen where 56dp is
     * 168px, each item is (1080 - 168) / 2 = 456px wide.
     */
    val answerWidth: Int by lazy { (DensityUtil.getScreenWidth(context) - DensityUtil.dp2px(context, 56)) / 2 }

    val dp8: Int by lazy { resources.getDimension(R.dimen.dp_8).toInt() }

    private var single = false
    private var questionId: String = ""
    private var answers: MutableList<Answer> = mutableListOf()
    private var lastSelectIndex = -1
    var listener: AnswerClickListener? = null

    /**
     * Joins each selected answer as "questionId-answerId". For question 5 with answers 2 and 4
     * selected, the result is "5-2,5-4"; with nothing selected it is an empty string.
     */
    fun getSelectAnswer(): String {
        val answerStr = StringBuilder()
        if (CollectionUtil.isNotEmpty(answers)) {
            for (answer in answers) {
                if (answer.isSelect) {
                    answerStr.append("$questionId-${answer.answerId},")
                }
            }
        }
        return if (answerStr.isNotEmpty()) {
            // Drops the trailing comma left by the loop.
            answerStr.substring(0, answerStr.length - 1)
        } else {
            ""
        }
    }

    fun setData(question: Question) {
        if (CollectionUtil.isEmpty(question.datas)) {
            visibility = GONE
        } else {
            visibility = VISIBLE
            single = question.single
            questionId = question.questionId.toString()
            answers.clear()
            // The list holds the same Answer objects as the question, so toggling isSelect here
            // also changes the question's data.
            answers.addAll(question.datas!!)
            // Reset because an index from the previous question would point into the new list.
            lastSelectIndex = -1
            populateAnswers()
        }
    }

    private fun populateAnswers() {
        removeAllViews()
        answers.forEachIndexed { index, answer ->
            val selectItemView = SelectItemView(context)
            selectItemView.setSelectText(answer.data)
            selectItemView.setSelectBg(R.drawable.jobs_selector_recruitment)
            selectItemView.setSelectTextColor(R.drawable.jobs_selector_color_00c583_172238)

            val layoutParams: ViewGroup.MarginLayoutParams = MuliteLayout.XYLayoutParams(answerWidth, answerHeight)
            // Odd indices form the right column and get the gap from the left item. Indices above
            // 1 are in the second row or later and get a top gap; for example, index 3 gets both.
            if (index % 2 == 1) {
                layoutParams.marginStart = dp8
            }
            if (index > 1) {
                layoutParams.topMargin = dp8
            }
            addView(selectItemView, layoutParams)
            setAnswerClickListener(selectItemView, index, answer)
        }
    }

    private fun setAnswerClickListener(view: SelectItemView, index: Int, answer: Answer) {
        view.setOnClickListener {
            answer.isSelect = !answer.isSelect
            it.isSelected = answer.isSelect

            // In single-choice mode the previously selected answer is cleared
            if (single) {
                // The range check skips -1 (nothing selected yet). When the same item is clicked
                // again it has already been toggled off, and this only clears it a second time.
                if (lastSelectIndex in 0 until answers.size) {
                    answers[lastSelectIndex].isSelect = false
                    val lastChild = getChildAt(lastSelectIndex)
                    if (lastChild is SelectItemView) {
                        lastChild.isSelected = false
                    }
                }
                // Deselecting the current answer leaves no selection, so the next click has
                // nothing to clear.
                lastSelectIndex = if (answer.isSelect) index else -1
            }
            listener?.onAnswerClick(getSelectAnswer())
        }
    }

    interface AnswerClickListener {
        fun onAnswerClick(selectAnswer: String)
    }
}
