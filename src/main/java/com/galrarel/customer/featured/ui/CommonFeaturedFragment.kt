/*
 * Base fragment for featured job lists. onCreateView inflates the subclass's layoutId once,
 * creates a CommonFeaturedPresenter and calls initView, which wires pull-to-refresh and requests
 * the first page. The apply method either opens a job's detail page or hands the job to a
 * SignUpManager. A RxBus subscription watches for SignSuccessEvents about that manager's job.
 * Visibility changes resume or pause the adapter, and onDestroy disposes the subscription.
 */
package com.galrarel.customer.featured.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galrarel.customer.featured.R
import com.galrarel.customer.featured.contract.CommonFeaturedContract
import com.obdatix.common.entity.WorkListEntity
import com.galrarel.customer.featured.presenter.CommonFeaturedPresenter
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.entity.BaseList
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.event.SignSuccessEvent
import app.main.common.config.ActivityTypeUtil
import com.obdatix.common.route.entity.JumpEntity
import com.obdatix.common.util.AntiShakeUtil
import app.platform.common.util.LoginUtils
import com.obdatix.common.view.SlideSwipeRefreshLayout
import com.obdatix.customer.jobs.job.util.SignUpManager
import com.obdatix.lib.base.mvp.AbsFragment
import com.obdatix.router.api.route.builder.RouteBuilder
import app.support.bus.RxBus
import com.tracker.core.TraceIdHelper
import io.reactivex.disposables.Disposable

abstract class CommonFeaturedFragment : AbsFragment<CommonFeaturedContract.Presenter>(), CommonFeaturedContract.View {
    /**
     * Built on first use. It ignores repeated apply taps that fall within its 500 threshold.
     */
    private val applyAntiShake by lazy {
        AntiShakeUtil(500)
    }
    /**
     * Assigned in initView. Any earlier read, such as in hideProgress, throws.
     */
    protected lateinit var mSwipeRefreshLayout: SlideSwipeRefreshLayout
    protected var adapter: CommonMuliteAdapter? = null
    protected var pageNum = 1
    protected var pageSize = 20

    private var signUpManager: SignUpManager? = null
    private var mDisposable: Disposable? = null
    /**
     * Cached root view, so layout inflation and initView run only once per fragment instance.
     */
    protected var mContentView: View? = null

    private fun reloadFeaturedList() {
        // A refresh restarts paging at page 1 so the list reloads from the top.
        pageNum = 1
        mPresenter?.getFeaturedList(pageNum, pageSize)
    }

    private fun subscribeSignSuccess() {
        // Skips the call while a live subscription exists, so each event reaches handleSignSuccess
        // only once.
        if (mDisposable != null && !mDisposable!!.isDisposed) return
        mDisposable = RxBus.getInstance().toObservable(this, SignSuccessEvent::class.java)
            .subscribe { event: SignSuccessEvent -> handleSignSuccess(event) }
    }

    private fun handleSignSuccess(event: SignSuccessEvent) {
        // Calls onSignSuccess only when the event's partJobId equals the job the SignUpManager
        // holds.
        if (signUpManager?.workDetailEntity?.client_p_matchJobId == event.partJobId) {
            onSignSuccess()
        }
    }

    /**
     * Empty default View callbacks, for subclasses to override.
     */
    override fun onSignSuccess() {}
    override fun setFeaturedList(detailEntityBaseList: BaseList<JumpEntity>?, workListEntity: WorkListEntity?, bannerList: List<JumpEntity>?) {
    }

    override fun showErrorFrag(status: Int) {}


    /**
     * 接单逻辑
     */
    protected fun apply(workEntity: WorkEntity) {
        // A tap inside the threshold returns at once. Otherwise onClick records this tap as the
        // new reference.
        if (applyAntiShake.inThreshold()) {
            return
        }
        applyAntiShake.onClick()
        // Any activity type other than "11" opens the detail page with an empty applySourceType.
        if (ActivityTypeUtil.getTodayActivityType(activity) != "11") {
            RouteBuilder.newInstance("/jobs/workdetail")
                .withLong("partJobId", workEntity.partJobId)
                .withString("algorithmStrategyId", workEntity.algorithmStrategyId)
                .withString("applySourceType", "")
                .navigation()
        } else {
            // A logged-out user is sent to login and nothing is applied.
            if (LoginUtils.isLogout(activity)) {
                RouteBuilder.newInstance("/login/login").navigation()
                return
            }
            val partJobId = workEntity.partJobId.toString()
            signUpManager?.getBossAccountIdId(partJobId)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mContentView == null) {
            mContentView = inflater.inflate(layoutId, container, false)
            mPresenter = CommonFeaturedPresenter(this)
            initView()
        }
        return mContentView
    }

    abstract val layoutId: Int

    override fun hideProgress() {
        super.hideProgress()
        // Stops the pull-to-refresh spinner once a load finishes.
        if (mSwipeRefreshLayout.isRefreshing) {
            mSwipeRefreshLayout.isRefreshing = false
        }
    }

    protected open fun initView() {
        subscribeSignSuccess()
        signUpManager = SignUpManager(context, this, 1601L)
        mSwipeRefreshLayout = mContentView!!.findViewById(R.id.swipe_root)
        mSwipeRefreshLayout.setColorSchemeResources(R.color.qts_ui_theme_color)
        mSwipeRefreshLayout.setOnRefreshListener {
            reloadFeaturedList()
        }
        showProgress()
        mPresenter?.getFeaturedList(pageNum, pageSize)
    }


    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        if (visible) {
            TraceIdHelper.getTraceIdHelper().onFragmentResume(this)
            //补全页面恢复的曝光
            mContentView?.postDelayed({ resumeAdapterPage() }, 51)
            signUpManager?.onPageResume()
        } else {
            adapter?.onPagePause()
        }
    }

    private fun resumeAdapterPage() {
        adapter?.onPageResume()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Ends the RxBus subscription so events stop reaching the destroyed fragment.
        if (mDisposable != null) {
            mDisposable!!.dispose()
        }
    }
}
