/*
 * Builds and shows a bottom action sheet in code. The with factory makes a builder, and the with*
 * calls set the item texts, the click listeners and a dismiss listener. Each call to show builds a
 * fresh Dialog from them. Rows are matched to listeners by index, and every tap closes the dialog,
 * which then reports to the dismiss listener.
 */
package app.platform.ui.dialog.sheet.builder

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Bottom action sheet: one row per item text; tapping row i runs click listener i (if any) and
 * closes the sheet. Closing it in any way reports to the dismiss listener.
 */
class DialogBuilder private constructor(private val context: Context) {

    fun interface ItemClickListener {
        fun onClick(v: View)
    }

    private var texts: Array<out String> = emptyArray()
    /**
     * Matched to texts by index; listeners past the last text are never used.
     */
    private var clicks: Array<out ItemClickListener> = emptyArray()
    private var dismissListener: DialogInterface.OnDismissListener? = null

    fun withItemTexts(vararg texts: String): DialogBuilder = apply { this.texts = texts }

    fun withItemClicks(vararg clicks: ItemClickListener): DialogBuilder = apply { this.clicks = clicks }

    fun withDismissListener(listener: DialogInterface.OnDismissListener?): DialogBuilder =
        apply { dismissListener = listener }

    fun show(): Dialog {
        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.parseColor("#EEEEEE"))
        // 52 dp in pixels, for example 156 px at density 3.
        val rowHeight = (52 * context.resources.displayMetrics.density).toInt()
        texts.forEachIndexed { index, text ->
            val row = TextView(context)
            row.text = text
            row.gravity = Gravity.CENTER
            row.textSize = 16f
            row.setTextColor(Color.parseColor("#111E38"))
            row.setBackgroundColor(Color.WHITE)
            // A row without a listener, when there are fewer clicks than texts, only closes the
            // sheet.
            row.setOnClickListener { v ->
                clicks.getOrNull(index)?.onClick(v)
                dialog.dismiss()
            }
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight)
            // The 1 px top gap on every row but the first lets the grey list background show
            // through as a divider.
            params.topMargin = if (index == 0) 0 else 1
            list.addView(row, params)
        }
        dialog.setContentView(list)
        // Covers every way of closing, so tapping a row also reports here after the row's own
        // listener runs.
        dialog.setOnDismissListener(dismissListener)
        // Full width, as tall as its content and pinned to the bottom; if the window is null the
        // dialog keeps its default placement.
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        dialog.show()
        return dialog
    }

    companion object {
        @JvmStatic
        fun with(context: Context): DialogBuilder = DialogBuilder(context)
    }
}
