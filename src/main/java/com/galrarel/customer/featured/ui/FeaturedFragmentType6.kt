/*
 * Shows a paged featured job list and tracks which item started a sign-up. The adapter's load-more
 * callback asks the presenter for another page, and setFeaturedList feeds the results through
 * FeatureJobTransform6. An apply tap stores its holder before jumping, and onSignSuccess later
 * updates that holder's button.
 */
package com.galrarel.customer.featured.ui

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdatix.common.entity.WorkListEntity
import com.galrarel.customer.featured.transform.FeatureJobTransform6
import com.galrarel.customer.featured.viewholder.FeatureType6ItemViewHolder
import com.galrarel.customer.featured.R
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.entity.BaseList
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.widget.adapter.listener.LoadMoreListener
import com.obdatix.common.route.helper.JumpHelper

class FeaturedFragmentType6 : CommonFeaturedFragment() {

    lateinit var mRvFeatured: RecyclerView
    lateinit var jobTransform: FeatureJobTransform6
    /**
     * Holder of the most recently tapped apply button; it stays null until the first tap, and each
     * later tap replaces it.
     */
    var curSignHolder: FeatureType6ItemViewHolder?=null

    override val layoutId: Int
        get() = R.layout.frag_featured_type6


    override fun initView() {
        super.initView()

        mRvFeatured = mContentView!!.findViewById(R.id.rv_job)
        mRvFeatured.layoutManager =LinearLayoutManager(context)
        // With no attached activity the adapter stays null, and the later adapter calls are then
        // skipped.
        adapter = activity?.let { CommonMuliteAdapter(it) }
        adapter?.setLoadMoreListener(object : LoadMoreListener() {
            override fun loadMore() {
                presenter?.getFeaturedList(pageNum, pageSize)

            }
        })
        mRvFeatured.adapter = adapter

        // This must run after the adapter is created, because the transform is given that adapter.
        jobTransform = FeatureJobTransform6(adapter)
        adapter?.registerHolderCallBack(FeatureJobTransform6.TYPE_JOB,object: FeatureJobTransform6.OnApplyClickListener{
            override fun applyClick(workEntity: JumpEntity, holder: FeatureType6ItemViewHolder) {
                curSignHolder = holder
                JumpHelper.jump(context,workEntity)
            }

        })
    }

    /**
     * 报名成功
     */
    override fun onSignSuccess() {
        super.onSignSuccess()
        curSignHolder?.setupBtState(true)
    }

    override fun setFeaturedList(detailEntityBaseList: BaseList<JumpEntity>?, workListEntity: WorkListEntity?, bannerList: List<JumpEntity>?) {
        // Page 1 replaces the items and the banners; later pages append results only.
        if (pageNum == 1) {
            jobTransform.setDatas(detailEntityBaseList?.results, bannerList)
        } else {
            jobTransform.addDatas(detailEntityBaseList?.results)
        }

        // A null list counts as the end of the list. pageNum only advances while pages remain, so
        // if page 1 is not the end, the next loadMore asks for page 2.
        if (detailEntityBaseList!=null && !detailEntityBaseList.isIsEnd) {
            adapter?.loadMoreComplete()
            pageNum++
        }else{
            adapter?.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
