/*
 * Builds a white vertical panel with a permission-name line above an explanation line, pinned to
 * the top of the window at full width. The with methods return the dialog, so the text can be set
 * and show called in one chain.
 */
package com.obdatix.common.view.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/** Banner at the top of the screen explaining why a permission is asked while the system prompt is up. */
class PermissionInstructionsDialog(activity: Activity) : Dialog(activity) {

    private val nameView = TextView(activity).apply { setTextColor(Color.parseColor("#111E38")); textSize = 16f }
    private val instructionsView = TextView(activity).apply { setTextColor(Color.parseColor("#515A6B")); textSize = 14f }

    init {
        // 16 dp is converted to pixels. For example, density 3 gives 48 px.
        val pad = (16 * activity.resources.displayMetrics.density).toInt()
        setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            setBackgroundColor(Color.WHITE)
            addView(nameView)
            addView(instructionsView)
        })
        // The window is only touched when present, which the safe call allows for.
        window?.apply {
            // The transparent window background replaces the theme's, so only the white panel is
            // drawn.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.TOP)
            // Full width with wrap-content height is applied after the content is set, so the
            // panel spans the top edge.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun withPermissionName(name: String): PermissionInstructionsDialog {
        nameView.text = name
        return this
    }

    fun withPermissionInstructions(instructions: String): PermissionInstructionsDialog {
        instructionsView.text = instructions
        return this
    }
}
