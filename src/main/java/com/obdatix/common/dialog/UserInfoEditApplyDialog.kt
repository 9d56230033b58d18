/*
 * A bottom dialog that asks an applicant for whichever of name, gender, birthday and degree a job
 * requires, then hands the values to a callback. bindData makes a row visible for each required
 * key, and that visibility is the only record of which fields are required: apply() and
 * exposeTrace() both read it. When the apply button is tapped, apply() checks the visible fields
 * in a fixed order, copies them into one shared ApplyEditParamsEntity and invokes
 * onApplyClickListener. Tracking events go through either the EventEntity overrides passed to
 * bindData or fixed TraceData defaults. bindData should run before show(), because show() reports
 * exposure only for rows that are visible at that moment.
 */
package com.obdatix.common.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.obdatix.common.R
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.util.SpanUtils
import app.platform.common.util.ToastUtil
import app.main.common.util.DensityUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.SelectDayPop
import com.obdatix.common.view.StyleTextView
import com.obdatix.common.trace.TrackerHelper
import com.obdatix.common.trace.event.EventTracker
import com.obdatix.common.trace.event.TraceEventBuilder
import com.qtshe.qtracker.entity.EventEntity

import app.gson.helper.util.JsonHelper

/**
 * commitAndSign only picks the apply button's label. onApplyClickListener is invoked only after
 * every visible field passes validation, and the dialog does not dismiss itself afterwards.
 */
class UserInfoEditApplyDialog(val mContext: Context,
                              commitAndSign:Boolean = true,
                              val onApplyClickListener: ((applyParams: ApplyEditParamsEntity) -> Unit)?)
    : BottomShowDialog(mContext) {

    private val redColor by lazy { Color.parseColor("#e1320e") }
    private val colorF6f7fb by lazy { Color.parseColor("#F6F7FB") }
    private val colorE5fcf4 by lazy { Color.parseColor("#e5fcf4") }
    private val color515a6b by lazy { Color.parseColor("#515a6b") }
    private val color00c583 by lazy { Color.parseColor("#00c583") }
    private val dp8 by lazy { DensityUtil.dp2px(context, 8) }
    private val dp7 by lazy { DensityUtil.dp2px(context, 7) }
    private val dp28 by lazy { DensityUtil.dp2px(context, 28) }
    /**
     * A single lazy instance serves every apply tap, so the listener receives the same object each
     * time, with only the visible fields overwritten.
     */
    private val applyParams by lazy { ApplyEditParamsEntity(true) }
    /**
     * Built once. bindData merges newTdApply's distinctFields into it before show() reports its
     * exposure.
     */
    private val dialogEntity by lazy {
        TraceEventBuilder.buildEvent("322", "QTS101411400000")
    }
    private var birthdayDialog: SelectDayPop? = null
    /**
     * The degree item that is currently highlighted. degreeName holds that item's text, which
     * apply() checks and maps to an education code.
     */
    private var lastCheckedDegree: View? = null
    private var degreeName: String? = null
    /**
     * These overrides are set by bindData. While they are null, the close and apply buttons fall
     * back to tdClose and tdApply.
     */
    private var newTdClose: EventEntity? =null
    private var newTdApply: EventEntity? =null

    private val tdClose by lazy { TraceData(8245, 2083, 870) }
    private val tdApply by lazy { TraceData(8245, 2083, 869) }
    private val tdDegree by lazy { TraceData(8245, 2083, 868) }
    private val tdAge by lazy { TraceData(8245, 2083, 867) }
    private val tdGender by lazy { TraceData(8245, 2083, 866) }
    private val tdName by lazy { TraceData(8245, 2083, 865) }

    /**
     * One listener is shared by all degree items. Every tap records the item's text as JSON in
     * tdDegree.remark and traces a click, even when the tapped item is already selected.
     */
    private val onDegreeItemClick by lazy {
        View.OnClickListener { view ->
            if (view is StyleTextView) {
                val map = mutableMapOf<String, String>()
                map["degree"] = view.text.toString()
                tdDegree.remark = JsonHelper.GsonString(map)
            }
            EventTracker.traceClickEvent(tdDegree)
            // Tapping the selected item again keeps it selected, so there is no toggle-off.
            if (view == lastCheckedDegree) {
                return@OnClickListener
            }
            lastCheckedDegree?.let { degreeItemCheckedChange(it, false) }
            degreeItemCheckedChange(view, true)
            lastCheckedDegree = view
        }
    }

    private val antiShakeUtil: AntiShakeUtil by lazy { AntiShakeUtil(500) }

    init {
        // Taps outside the dialog do not close it; only the close icon does.
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_apply).text = (if (commitAndSign) "提交并确认报名" else "确认")
        // The dialog dismisses first, then tracks the close click with the bound override event if
        // there is one, or with tdClose.
        findViewById<IconFontTextView>(R.id.if_close).setOnClickListener {
            dismiss()
            val close = newTdClose
            if (close!=null) {
                TrackerHelper.trackerClickEvent(close)
            } else {
                EventTracker.traceClickEvent(tdClose)
            }
        }
        findViewById<TextView>(R.id.tv_birthday).setOnClickListener {
            selectBirthday()
            EventTracker.traceClickEvent(tdAge)
        }
        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            // Repeated taps inside AntiShakeUtil's threshold are dropped. The click is tracked
            // after apply() even when validation stops it.
            if (antiShakeUtil.inThreshold()) return@setOnClickListener
            antiShakeUtil.onClick()
            apply()
            val applyEntity = newTdApply
            if (applyEntity!=null) {
                TrackerHelper.trackerClickEvent(applyEntity)
            } else {
                EventTracker.traceClickEvent(tdApply)
            }
        }
    }

    /**
     * Checks run in the order name, gender, age, degree. The first failure shows a toast and
     * returns before applyParams is touched.
     */
    private fun apply() {
        // The text is trimmed here, so a name of only spaces fails. The untrimmed text is what
        // gets stored further down.
        if (isNameShow() && TextUtils.isEmpty(findViewById<EditText>(R.id.et_name).text.trim())) {
            ToastUtil.showShortStr("请输入姓名")
            return
        }
        if (isGenderShow()
                && findViewById<RadioButton>(R.id.rb_boy).isChecked.not()
                && findViewById<RadioButton>(R.id.rb_girl).isChecked.not()) {
            ToastUtil.showShortStr("请选择性别")
            return
        }
        if (isAgeShow() && TextUtils.isEmpty(findViewById<TextView>(R.id.tv_birthday).text.toString())) {
            ToastUtil.showShortStr("请选择年龄")
            return
        }
        if (isDegreeShow() && degreeName==null) {
            ToastUtil.showShortStr("请选择学历")
            return
        }

        if (isNameShow()) {
            applyParams.setName(findViewById<EditText>(R.id.et_name).text.toString())
        }
        if (isGenderShow()) {
            // Validation has already ensured one button is checked, so the value is "1" for rb_boy
            // and "2" otherwise.
            applyParams.userSex = if (findViewById<RadioButton>(R.id.rb_boy).isChecked) "1" else "2"
        }
        if (isAgeShow()) {
            applyParams.birthday = findViewById<TextView>(R.id.tv_birthday).text.toString()
        }
        if (isDegreeShow()) {
            lastCheckedDegree?.run {
                // This converts the selected label to a code through getEduTypeByName. If no item
                // was ever highlighted, educationType is left unchanged.
                applyParams.educationType = getEduTypeByName(this@UserInfoEditApplyDialog.context, degreeName)
            }
        }
        onApplyClickListener?.invoke(applyParams)
    }

    override fun getLayoutId(): Int {
        return R.layout.jobs_complete_base_user_info
    }

    /**
     * A null or empty list returns before the tracking overrides are stored. Keys other than name,
     * sex, birth and diploma are ignored. A row is only ever made visible here, never hidden.
     */
    fun bindData(list: List<JobRequire>?, newTdClose: EventEntity? = null, newTdApply: EventEntity? = null) {
        if (list.isNullOrEmpty()) return
        for (v in list) {
            when {
                v.key == "name" -> {
                    findViewById<LinearLayout>(R.id.ll_name).visibility = View.VISIBLE
                    setTextWithRequire(findViewById(R.id.tv_name), "姓名")
                    // Gaining focus traces a name click. The separate click listener covers taps
                    // on a field that already has focus, which do not fire a focus change.
                    findViewById<EditText>(R.id.et_name).onFocusChangeListener =
                            View.OnFocusChangeListener { _, hasFocus ->
                                if (hasFocus) {
                                    EventTracker.traceClickEvent(tdName)
                                }
                            }
                    findViewById<EditText>(R.id.et_name).setOnClickListener {
                        EventTracker.traceClickEvent(tdName)
                    }
                }
                v.key == "sex" -> {
                    // Any change of checked button in the group traces a gender click.
                    findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { _, _ ->
                        EventTracker.traceClickEvent(tdGender)
                    }
                    findViewById<LinearLayout>(R.id.ll_gender).visibility = View.VISIBLE
                    setTextWithRequire(findViewById(R.id.tv_gender), "性别")
                }
                v.key == "birth" -> {
                    findViewById<LinearLayout>(R.id.ll_age).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_age_tips).visibility = View.VISIBLE
                    setTextWithRequire(findViewById(R.id.tv_age), "年龄")
                }
                v.key == "diploma"-> {
                    findViewById<LinearLayout>(R.id.ll_degree).visibility = View.VISIBLE
                    setTextWithRequire(findViewById(R.id.tv_degree), "学历")
                    buildDegreeInfo()
                }
            }
        }
        this.newTdClose = newTdClose
        this.newTdApply = newTdApply
        // The distinct fields of the apply event are copied onto the dialog-level exposure event.
        newTdApply?.run {
            dialogEntity.distinctFields.putAll(newTdApply.distinctFields)
        }
    }

    private fun buildDegreeInfo() {
        // Clears earlier items and the earlier pick so that repeated binding does not duplicate the
        // options or keep a degree no item shows.
        findViewById<GridLayout>(R.id.gl_degree).removeAllViews()
        degreeName = null
        // The six options are added in a fixed order. Their texts must match the labels that
        // getEduTypeByName compares against.
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.doctor)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.master)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.bachelor)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.college)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.high_school_simple)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView("其他"))
        // once the grid is measured, give each item a third of its width
        findViewById<GridLayout>(R.id.gl_degree).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener waits until the grid has a real width, then removes itself so the
                // sizing runs only once.
                if (findViewById<GridLayout>(R.id.gl_degree).width > 0) {
                    findViewById<GridLayout>(R.id.gl_degree).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // The grid width, minus three dp8 gaps, is split in three. For example, with a
                    // width of 330 px and dp8 at 24 px, each item gets (330 - 72) / 3 = 86 px.
                    val itemW = (findViewById<GridLayout>(R.id.gl_degree).width - dp8 * 3) / 3
                    if (itemW > 0) {
                        var i = 0
                        val len = findViewById<GridLayout>(R.id.gl_degree).childCount
                        while (i < len) {
                            val view = findViewById<GridLayout>(R.id.gl_degree).getChildAt(i)
                            val params = view.layoutParams
                            // Items built by newDegreeItemView always carry
                            // GridLayout.LayoutParams, so each of them is resized here.
                            if (params is GridLayout.LayoutParams) {
                                params.width = itemW
                                view.layoutParams = params
                            }
                            i++
                        }
                    }
                }
            }
        })
    }

    /**
     * Views that are not StyleTextView are ignored. Checking an item sets degreeName, while
     * unchecking only restores the default colors.
     */
    private fun degreeItemCheckedChange(view: View, isChecked: Boolean) {
        if (view is StyleTextView) {
            if (isChecked) {
                view.setSolidColor(colorE5fcf4)
                view.setTextColor(color00c583)
                degreeName = view.text.toString()
            } else {
                view.setSolidColor(colorF6f7fb)
                view.setTextColor(color515a6b)
            }
        }
    }

    /**
     * The dialog event is always reported, then close and apply (override or default), then one
     * event for each visible field row.
     */
    private fun exposeTrace() {
        TrackerHelper.trackerExposureEvent(dialogEntity)
        val close = newTdClose
        if (close!=null){
            TrackerHelper.trackerExposureEvent(close)
        }else{
            EventTracker.traceExposureEvent(tdClose)
        }

        val applyEntity = newTdApply
        if (applyEntity!=null){
            TrackerHelper.trackerExposureEvent(applyEntity)
        }else{
            EventTracker.traceExposureEvent(tdApply)
        }

        if (isDegreeShow()) EventTracker.traceExposureEvent(tdDegree)
        if (isAgeShow()) EventTracker.traceExposureEvent(tdAge)
        if (isGenderShow()) EventTracker.traceExposureEvent(tdGender)
        if (isNameShow()) EventTracker.traceExposureEvent(tdName)
    }

    /**
     * The label is compared against string resources. Both high-school labels give "2", and for
     * example the bachelor label gives "4". A null or unmatched label gives "".
     */
    private fun getEduTypeByName(context: Context, degreeName: String?): String {
        if (degreeName==null) return ""
        return when (degreeName) {
            context.getString(R.string.high_school), context.getString(R.string.high_school_simple) -> "2"
            context.getString(R.string.college) -> "3"
            context.getString(R.string.bachelor) -> "4"
            context.getString(R.string.master) -> "6"
            context.getString(R.string.doctor) -> "7"
            "其他" -> "0"
            else -> ""
        }
    }

    /**
     * The keyboard is hidden using the window token of the given view.
     */
    private fun hideSoft(v: View) {
        val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * This and the three checks below read row visibility, which bindData alone sets, to decide
     * whether a field is required.
     */
    private fun isAgeShow(): Boolean {
        return findViewById<LinearLayout>(R.id.ll_age).visibility == View.VISIBLE
    }

    private fun isDegreeShow(): Boolean {
        return findViewById<LinearLayout>(R.id.ll_degree).visibility == View.VISIBLE
    }

    private fun isGenderShow(): Boolean {
        return findViewById<LinearLayout>(R.id.ll_gender).visibility == View.VISIBLE
    }

    private fun isNameShow(): Boolean {
        return findViewById<LinearLayout>(R.id.ll_name).visibility == View.VISIBLE
    }

    /**
     * The width starts as WRAP_CONTENT and is replaced by the one-time layout pass in
     * buildDegreeInfo. The height is fixed at dp28.
     */
    private fun newDegreeItemView(txt: String): View {
        val itemView = StyleTextView(context)
        itemView.setRadius(dp8)
        itemView.setTextSize(12f)
        itemView.setText(txt)
        itemView.gravity = Gravity.CENTER
        itemView.maxLines = 1
        itemView.ellipsize = TextUtils.TruncateAt.END
        // The item starts with the unchecked colors.
        degreeItemCheckedChange(itemView, false)
        val params = GridLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp28))
        params.leftMargin = dp7
        params.bottomMargin = dp8
        itemView.layoutParams = params
        itemView.setOnClickListener(onDegreeItemClick)
        return itemView
    }

    /**
     * The picker is created once, seeded with the birthday text at that first open, and reused
     * afterwards. Confirming writes getDateString() into tv_birthday, which apply() later
     * validates and sends.
     */
    private fun selectBirthday() {
        if (birthdayDialog == null) {
            val dialog = SelectDayPop(context, findViewById<TextView>(R.id.tv_birthday).text.toString())
            dialog.setTitleContent("请选择生日")
            dialog.setClickListener({ birthdayDialog?.dismiss() }
                    , {
                findViewById<TextView>(R.id.tv_birthday).text = (dialog.getDateString())
                dialog.dismiss()
            })
            birthdayDialog = dialog
        }
        // The picker is anchored to the bottom of the window.
        birthdayDialog?.showAtLocation(findViewById<View>(R.id.tv_birthday), Gravity.BOTTOM, 0, 0)
        // Hides the keyboard opened from the name field so it does not stay up over the picker.
        hideSoft(findViewById<EditText>(R.id.et_name))
    }

    override fun show() {
        super.show()
        // Exposure is reported only after the dialog is shown, using the rows that are visible at
        // that time.
        exposeTrace()
    }

    /**
     * Prefixes the label with an asterisk in redColor to mark the field as required.
     */
    private fun setTextWithRequire(target: TextView, content: String) {
        target.text = (SpanUtils()
                .append("*")
                .setForegroundColor(redColor)
                .append(content)
                .create())
    }
}
