/*
 * Declares the Retrofit endpoints of the home page; each returns an Observable of the backend's
 * BaseResponse wrapper, which HomePresenter and RecommendJobDialogProvider subscribe to and
 * unwrap.
 */
package app.main.jobs.job.home.service;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;

import app.main.jobs.job.home.presenter.HomePresenter;
import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** The home feed endpoints. */
public interface HomeService {
    @GET("home/info")
    Observable<BaseResponse<HomePresenter.HomeInfo>> getHomeInfo();

    /**
     * The query key is pageNum though callers name it pageNo; Retrofit leaves out a query whose
     * value is null, so a null labelId or callbackToken is not sent.
     */
    @GET("home/jobs")
    Observable<BaseResponse<WorkListEntity>> getJobs(@Query("tabIndex") int tabIndex, @Query("pageNum") int pageNum,
                                                     @Query("moduleId") long moduleId, @Query("labelId") String labelId,
                                                     @Query("callbackToken") String callbackToken);

    @GET("home/subsidy")
    Observable<BaseResponse<CashSubsidyInfoEntity>> getCashSubsidyInfo();

    @GET("home/activityPop")
    Observable<BaseResponse<List<JumpEntity>>> getActivityPop();

    @GET("home/recommendJobs")
    Observable<BaseResponse<List<WorkEntity>>> getRecommendJobs();
}
