/*
 * Fetches one page of featured jobs on an io thread and answers the view on the main thread. It
 * calls setFeaturedList on success or showErrorFrag otherwise, then hideProgress in every case.
 */
package com.galrarel.customer.featured.presenter

import com.galrarel.customer.featured.contract.CommonFeaturedContract
import com.obdatix.common.entity.BaseList
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.http.ServiceFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/** One page of featured jobs; banners come with page 1. */
class FeaturedPage(val jobs: BaseList<JumpEntity>?, val banners: List<JumpEntity>?)

interface FeaturedService {
    @GET("featured/jobs")
    fun getFeaturedList(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Observable<Response<BaseResponse<FeaturedPage>>>
}

/** Loads the featured job list page by page from the server and hands each page to the view. */
class CommonFeaturedPresenter(private val view: CommonFeaturedContract.View) : CommonFeaturedContract.Presenter {

    override fun getFeaturedList(pageNum: Int, pageSize: Int) {
        ServiceFactory.create(FeaturedService::class.java).getFeaturedList(pageNum, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                val body = response.body()
                // Success needs both an HTTP 2xx status and success true in the body; the
                // work-list argument is always null.
                if (response.isSuccessful && body?.success == true) {
                    view.setFeaturedList(body.data?.jobs, null, body.data?.banners)
                } else {
                    // The body's code if there is a body, else the HTTP code; for example, a 500
                    // with no body gives 500.
                    view.showErrorFrag(body?.code ?: response.code())
                }
                view.hideProgress()
            }, {
                // -1 marks a failure with no response, such as no network.
                view.showErrorFrag(-1)
                view.hideProgress()
            })
    }
}
