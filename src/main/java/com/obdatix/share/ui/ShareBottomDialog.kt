/*
 * A bottom-anchored, full-width share dialog that lists share platforms and either hands the
 * chosen media to ShareLauncher or copies a link to the clipboard. The caller configures it with
 * chained setters that each return the dialog, then calls show(). withMediaTypeMap sets which
 * platform rows are visible at the moment it is called, while show() later decides the copy-link
 * container from the addCopyLink flag and always re-shows the Sina row. Every click records a
 * tracking event when a tracker is set, picks the media for that platform, and closes the dialog.
 */
package com.obdatix.share.ui

import android.app.Activity
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import com.obdatix.common.R
import com.obdatix.lib.share.interfaces.ITrackerRecord
import com.obdatix.share.ShareLauncher
import com.obdatix.share.base.IShareListener
import com.obdatix.share.entity.SharePlatform
import com.obdatix.share.media.MediaType
import com.toolkit.track.auto.click.aop.ClickTracer

class ShareBottomDialog(context: Context) : Dialog(context), View.OnClickListener {

    private var action: IShareListener? = null
    private var trackRecord: ITrackerRecord? = null
    /**
     * Fallback media, used for any platform that has no entry in mediaTypeMap.
     */
    private var mediaType: MediaType? = null
    /**
     * Per-platform media, looked up by the clicked platform in onClick; it starts empty, so only
     * mediaType applies until withMediaTypeMap is called.
     */
    private var mediaTypeMap: HashMap<SharePlatform, MediaType> = HashMap()
    /**
     * Read only in show(), so addCopyLink has to be called before show() to have any effect.
     */
    private var isAdd:Boolean=false

    init {

        val window = window
        setContentView(R.layout.share_popup_window)
        // Full width, content height and bottom gravity make the dialog sit along the bottom edge,
        // and the null background drawable removes the default dialog frame.
        window!!.attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT
        window.attributes.width = LinearLayout.LayoutParams.MATCH_PARENT
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(null)
        if (context is Activity) {
            // ownerActivity is set only for an Activity context; onClick passes it to
            // ShareLauncher, so with any other context it stays unset.
            ownerActivity = context
        }
        initView()
    }

    private fun handleMediaTypeList(map: HashMap<SharePlatform, MediaType>) {
        // Maps with six or more entries skip this block and leave both copy-link layouts
        // unchanged. For example, a map holding WEIXIN and COPY (2 entries) shows the top copy row
        // and hides the container, although show() later resets the container from isAdd.
        if (map.size < 6) {
            if(map.containsKey(SharePlatform.COPY)){
                findViewById<LinearLayout>(R.id.ll_copy_link_top).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_copy_link_container).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.ll_copy_link_container).visibility = View.GONE
            }
        }
        // All five platform rows are hidden first, so only the rows matched in the loop below end
        // up visible.
        findViewById<LinearLayout>(R.id.layWeChat).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layCircle).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layQQ).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layQZone).visibility = View.GONE
        findViewById<LinearLayout>(R.id.laySina).visibility = View.GONE

        val iterator = map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            // Visibility comes from each value's default sharePlatform, not from the map key. A
            // null default, or a platform without a row here such as COPY, shows nothing.
            showHideSharePlatform(entry.value.default?.sharePlatform)
        }
    }

    private fun initView() {
        findViewById<LinearLayout>(R.id.layWeChat).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layCircle).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layQQ).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layQZone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.laySina).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.layLink).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_copy_link_top).setOnClickListener(this)

    }

    private fun showHideSharePlatform(platform: SharePlatform?) {
        when (platform) {
            SharePlatform.WEIXIN -> findViewById<LinearLayout>(R.id.layWeChat).visibility = View.VISIBLE
            SharePlatform.WEIXIN_CIRCLE -> findViewById<LinearLayout>(R.id.layCircle).visibility = View.VISIBLE
            SharePlatform.QQ -> findViewById<LinearLayout>(R.id.layQQ).visibility = View.VISIBLE
            SharePlatform.QZONE -> findViewById<LinearLayout>(R.id.layQZone).visibility = View.VISIBLE
            SharePlatform.SINA -> findViewById<LinearLayout>(R.id.laySina).visibility = View.VISIBLE
        }
    }
   fun addCopyLink(isAdd:Boolean):ShareBottomDialog{
     this.isAdd=isAdd
       return this
   }

    fun addTrackRecord(trackRecord: ITrackerRecord): ShareBottomDialog {
        this.trackRecord = trackRecord
        return this
    }

    override fun onClick(v: View) {
        ClickTracer.onClick(v)
        if (v == findViewById<LinearLayout>(R.id.layWeChat)) {//微信
            trackRecord?.ClickWx()
            // The per-platform entry wins over the fallback. If both are null, nothing is shared,
            // but the dialog is still dismissed.
            val type = mediaTypeMap[SharePlatform.WEIXIN] ?: mediaType
            if (type != null) {
                ShareLauncher
                        .setPlatform(SharePlatform.WEIXIN)
                        .share(ownerActivity, type, action)
            }
        } else if (v == findViewById<LinearLayout>(R.id.layCircle)) {//微信朋友圈
            trackRecord?.ClickPYQ()
            val type = mediaTypeMap[SharePlatform.WEIXIN_CIRCLE] ?: mediaType
            if (type != null) {
                ShareLauncher
                        .setPlatform(SharePlatform.WEIXIN_CIRCLE)
                        .share(ownerActivity, type, action)
            }
        } else if (v == findViewById<LinearLayout>(R.id.layQQ)) {//qq
            trackRecord?.ClickQQ()
            val type = mediaTypeMap[SharePlatform.QQ] ?: mediaType
            if (type != null) {
                ShareLauncher
                        .setPlatform(SharePlatform.QQ)
                        .share(ownerActivity, type, action)
            }
        } else if (v == findViewById<LinearLayout>(R.id.layQZone)) {//qq空间
            trackRecord?.ClickQZONE()
            val type = mediaTypeMap[SharePlatform.QZONE] ?: mediaType
            if (type != null) {
                ShareLauncher
                        .setPlatform(SharePlatform.QZONE)
                        .share(ownerActivity, type, action)
            }
        } else if (v == findViewById<LinearLayout>(R.id.laySina)) {//微博
            trackRecord?.ClickSINA()
            val type = mediaTypeMap[SharePlatform.SINA] ?: mediaType
            if (type != null) {
                ShareLauncher
                        .setPlatform(SharePlatform.SINA)
                        .share(ownerActivity, type, action)
            }
        } else if (v == findViewById<LinearLayout>(R.id.layLink) || v == findViewById<LinearLayout>(R.id.ll_copy_link_top)) {//复制链接
            trackRecord?.ClickCOPY()
            val type= mediaTypeMap[SharePlatform.COPY]?: mediaType
            // TextUtils.isEmpty treats null and "" alike, so either one, or no media type at all,
            // gives the failure toast and leaves the clipboard unchanged.
            if(!TextUtils.isEmpty(type?.copyLink)){
                val cbMgr = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip gets the label "targetUrl" and the copyLink text of whichever media
                // type was chosen above.
                cbMgr.setPrimaryClip(ClipData.newPlainText("targetUrl", type?.copyLink))
                Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show()
            }else{
                Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show()
            }
        }
        // Runs after every click, including a failed copy or a share that was skipped.
        dismiss()
    }

    override fun show() {
        super.show()
        // The Sina row becomes visible on every show, even if withMediaTypeMap hid it.
        findViewById<LinearLayout>(R.id.laySina).visibility = View.VISIBLE
        // This overrides whatever handleMediaTypeList set for the copy-link container.
        if(isAdd){
            findViewById<LinearLayout>(R.id.ll_copy_link_container).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_copy_link_container).visibility = View.GONE
        }
        trackRecord?.sheetShow()
    }


    /**
     * A null listener is stored as given and passed on to ShareLauncher.share.
     */
    fun withAction(action: IShareListener?): ShareBottomDialog {
        this.action = action
        return this
    }

    fun withMediaType(mediaType: MediaType): ShareBottomDialog {
        this.mediaType = mediaType
        return this
    }

    fun withMediaTypeMap(mediaTypeMap: HashMap<SharePlatform, MediaType>): ShareBottomDialog {
        // The map is stored as passed, so later changes to it affect the lookups in onClick. Row
        // visibility is computed only once, in the call below.
        this.mediaTypeMap = mediaTypeMap
        handleMediaTypeList(mediaTypeMap)
        return this
    }

}
