/*
 * Two holders for the featured list. The job card shows a title and an apply button and passes
 * taps to the page's OnApplyClickListener. The banner row is built in code and lays banners side
 * by side. Both are built by the common adapter and rebound as rows are recycled.
 */
package com.galrarel.customer.featured.viewholder

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrarel.customer.featured.R
import com.galrarel.customer.featured.entity.FeatureJobsEntity
import com.galrarel.customer.featured.transform.FeatureJobTransform6
import com.obdatix.common.commonadapter.BaseViewHolder
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.common.route.helper.JumpHelper

/** A featured job card with an apply button. */
class FeatureType6ItemViewHolder(context: Context, parent: ViewGroup) :
    BaseViewHolder<FeatureJobsEntity>(context, parent, R.layout.featured_item_type6) {
    private val title: TextView = itemView.findViewById(R.id.tv_featured_title)
    private val apply: TextView = itemView.findViewById(R.id.tv_featured_apply)

    override fun onBindViewHolder(data: FeatureJobsEntity, position: Int) {
        title.text = data.jumpEntity?.title
        // Reset on every bind because holders are reused, so an applied state set by the listener
        // lasts only until the next bind.
        setupBtState(false)
        // A tap does nothing when the entity is null or the registered callback is not an
        // OnApplyClickListener; the holder is passed so the listener can call setupBtState.
        apply.setOnClickListener {
            val entity = data.jumpEntity ?: return@setOnClickListener
            (holderCallback as? FeatureJobTransform6.OnApplyClickListener)?.applyClick(entity, this)
        }
    }

    /** Shows the button as applied (and no longer tappable) or as open for applying. */
    fun setupBtState(applied: Boolean) {
        apply.text = if (applied) "已报名" else "报名"
        apply.isEnabled = !applied
        // Applied uses a fixed grey, open uses the theme colour.
        apply.setBackgroundColor(if (applied) Color.rgb(0xB8, 0xBE, 0xC8) else context.resources.getColor(R.color.qts_ui_theme_color))
    }
}

/** The banner row at the top of the featured list; a tap opens the banner's target. */
class FeatureBannerViewHolder(context: Context, parent: ViewGroup) :
    BaseViewHolder<List<JumpEntity>>(context, LinearLayout(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }) {

    override fun onBindViewHolder(data: List<JumpEntity>, position: Int) {
        val row = itemView as LinearLayout
        // Cleared first, since a recycled row still holds its previous banners.
        row.removeAllViews()
        for (banner in data) {
            val view = TextView(context)
            view.text = banner.title
            view.setTextColor(Color.WHITE)
            view.setBackgroundColor(context.resources.getColor(R.color.qts_ui_theme_color))
            view.setPadding(24, 48, 24, 48)
            view.setOnClickListener { JumpHelper.jump(context, banner) }
            // Weight 1 with zero width gives equal shares, so three banners take a third each;
            // padding and margins are raw pixels.
            row.addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(8, 8, 8, 8) })
        }
    }
}
