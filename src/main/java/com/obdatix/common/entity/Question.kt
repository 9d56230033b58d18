package com.obdatix.common.entity

/** One questionnaire question, single or multiple choice. */
class Question(var questionId: Int = 0, var single: Boolean = false, var datas: List<Answer>? = null)

/** One answer option of a [Question]. */
class Answer(var answerId: Int = 0, var data: String = "", var isSelect: Boolean = false)
