/*
 * Pairs the featured list view's callbacks with the presenter's one load call; the presenter
 * answers through setFeaturedList or showErrorFrag, then hideProgress.
 */
package com.galrarel.customer.featured.contract

import com.obdatix.common.entity.BaseList
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.route.entity.JumpEntity

/** MVP contract of the featured job list. */
interface CommonFeaturedContract {
    interface View {
        fun onSignSuccess()
        fun setFeaturedList(detailEntityBaseList: BaseList<JumpEntity>?, workListEntity: WorkListEntity?, bannerList: List<JumpEntity>?)
        /**
         * status is the server code, the HTTP code, or -1 when the request failed.
         */
        fun showErrorFrag(status: Int)
        fun hideProgress()
    }

    interface CommonFeaturedContractPresenter {
        /** Loads page pageNum (from 1) of pageSize featured jobs; page 1 brings the banners too. */
        fun getFeaturedList(pageNum: Int, pageSize: Int)
    }

    interface Presenter : CommonFeaturedContractPresenter
}
