/*
 * Bottom dialog offering three choices (camera, photo album or cancel) that passes the tapped
 * choice to an optional DialogItemClickListener and then closes itself. The constructor wires all
 * three text views to this dialog's single onClick, which maps the tapped view back to a listener
 * method.
 */
package com.obdatix.common.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.obdatix.common.R
import com.obdatix.common.component.dialog.BottomShowDialog

import com.toolkit.track.auto.click.aop.ClickTracer

class UploadAvatarDialog(context:Context) : BottomShowDialog(context), View.OnClickListener {
    private var mContext:Context? = null

    init {
        mContext = context

        findViewById<TextView>(R.id.tvCamera).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPhotoAlbum).setOnClickListener(this)
        findViewById<TextView>(R.id.tvCancel).setOnClickListener(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_upload_avatar
    }

    interface DialogItemClickListener {
        fun onCamera()
        fun onPhotoAlbum()
        fun onCancel()
    }

    /**
     * Matches the tapped view against each id in turn. The listener call is skipped when no
     * listener is set, but dismiss runs for every click, including a view that matches none of the
     * three ids.
     */
    override fun onClick(v: View?) {
        ClickTracer.onClick(v)
        if (v == findViewById<TextView>(R.id.tvCamera)) {
            if (mListener != null) {
                mListener!!.onCamera()
            }
        } else if (v == findViewById<TextView>(R.id.tvPhotoAlbum)) {
            if (mListener != null) {
                mListener!!.onPhotoAlbum()
            }
        } else if (v == findViewById<TextView>(R.id.tvCancel)){
            if (mListener != null) {
                mListener!!.onCancel()
            }
        }
        this.dismiss()
    }

    /**
     * Stays null until setOnDialogItemClick is called, so clicks made before that only close the
     * dialog.
     */
    private var mListener: DialogItemClickListener? = null

    /**
     * Returns the dialog itself so the call can be chained right after construction.
     */
    fun setOnDialogItemClick(listener: DialogItemClickListener): UploadAvatarDialog {
        mListener = listener
        return this
    }
}
