/*
 * Bottom dialog from web_blank_help_dialog that offers close, back and reload buttons. Back and
 * reload call the HelpActionListener given through setListener, and every button then dismisses
 * the dialog. Cancel and outside touches are turned off, so only these buttons close it.
 */
package com.obdatix.common.ui.web

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obdatix.common.R
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.view.IconFontTextView
import com.toolkit.track.auto.click.aop.ClickTracer

class BlankHelpDialog (context: Context) : BottomShowDialog(context),View.OnClickListener{
    private var listener : HelpActionListener? = null

    init {
        //设置窗口大小及透明度
        val win = window
        // Full width, transparent background and no dimming behind the dialog.
        if (null != win) {
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            win.setBackgroundDrawableResource(R.color.transparent)
            win.setDimAmount(0f)
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // These lookups need the getLayoutId view to be in place when init runs, or findViewById
        // returns null and the call throws.
        findViewById<IconFontTextView>(R.id.close_ifv).setOnClickListener(this)
        findViewById<TextView>(R.id.back_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.reload_tv).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.web_blank_help_dialog
    }

    override fun onClick(v: View?) {
        // Each click is reported to ClickTracer before it is handled.
        ClickTracer.onClick(v)
        when (v?.id) {
            R.id.close_ifv -> dismiss()
            R.id.back_tv -> {
                // With no listener set, back and reload just dismiss.
                listener?.onBack()
                dismiss()
            }
            R.id.reload_tv -> {
                listener?.onReload()
                dismiss()
            }
        }
    }

    fun setListener(listener: HelpActionListener) {
        this.listener = listener
    }
}
