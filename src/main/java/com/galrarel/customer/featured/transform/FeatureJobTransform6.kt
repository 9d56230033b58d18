/*
 * Feeds a multi-type adapter. setDatas rebuilds the list as an optional banner item followed by
 * job items, and addDatas appends a later page. Each job is wrapped with a running index.
 */
package com.galrarel.customer.featured.transform

import com.galrarel.customer.featured.entity.FeatureJobsEntity
import com.galrarel.customer.featured.viewholder.FeatureBannerViewHolder
import com.galrarel.customer.featured.viewholder.FeatureType6ItemViewHolder
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.commonadapter.CommonMuliteAdapter.TemplateData
import com.obdatix.common.route.entity.JumpEntity

/** Turns featured results and banners into the adapter's items: a banner row, then type-6 job cards. */
class FeatureJobTransform6(private val adapter: CommonMuliteAdapter?) {

    /** Called by a job card when its apply button is tapped. */
    interface OnApplyClickListener {
        fun applyClick(workEntity: JumpEntity, holder: FeatureType6ItemViewHolder)
    }

    /**
     * The index runs across pages: a first page of 10 jobs gets 0 to 9 and the next page starts at
     * 10; the banner is not counted.
     */
    private var jobCount = 0

    /**
     * Registered at construction so both view types are known before any data arrives; with a null
     * adapter the whole class does nothing.
     */
    init {
        adapter?.registerItemHolder(TYPE_JOB, FeatureType6ItemViewHolder::class.java)
        adapter?.registerItemHolder(TYPE_BANNER, FeatureBannerViewHolder::class.java)
    }

    /** Replaces the list: the banners (if any) first, then the jobs. */
    fun setDatas(jobs: List<JumpEntity>?, banners: List<JumpEntity>?) {
        // Reset so that a fresh list numbers from 0 again.
        jobCount = 0
        val items = ArrayList<TemplateData>()
        if (!banners.isNullOrEmpty()) items.add(TemplateData(TYPE_BANNER, banners))
        items.addAll(jobItems(jobs))
        adapter?.setDatas(items)
    }

    /** Appends a further page of jobs. */
    fun addDatas(jobs: List<JumpEntity>?) {
        adapter?.addDatas(jobItems(jobs))
    }

    private fun jobItems(jobs: List<JumpEntity>?) = jobs.orEmpty().map { TemplateData(TYPE_JOB, FeatureJobsEntity(jobCount++, it)) }

    companion object {
        const val TYPE_JOB = 1
        const val TYPE_BANNER = 2
    }
}
