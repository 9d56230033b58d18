/*
 * Signs the user up for a job in two server calls. It fetches the job's detail first and applies
 * only if that succeeds, then shows a toast with the result and posts SignSuccessEvent on the app
 * bus. The fetched detail stays readable through getWorkDetailEntity. Requests run on the io
 * scheduler and results arrive on the main thread. The chain is bound to the fragment's lifecycle
 * when the fragment is an AbsFragment.
 */
package app.main.jobs.job.home.detail;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.obdatix.common.entity.WorkDetailEntity;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.http.ServiceFactory;
import com.obdatix.lib.base.mvp.AbsFragment;

import app.platform.common.util.ToastUtil;
import app.support.bus.RxBus;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Quick sign-up for a job from a list: loads the job's detail (kept for matching the success event),
 * signs the user up on the server and posts SignSuccessEvent on the app bus.
 */
public class JobDetailPresenter {

    /**
     * Retrofit API: detail is a GET with partJobId as a query parameter, and apply is a
     * form-encoded POST with partJobId as a field.
     */
    interface JobService {
        @GET("jobs/detail")
        Observable<BaseResponse<WorkDetailEntity>> getDetail(@Query("partJobId") String partJobId);

        @FormUrlEncoded
        @POST("jobs/apply")
        Observable<BaseResponse<Object>> apply(@Field("partJobId") String partJobId);
    }

    private final Fragment fragment;
    private WorkDetailEntity workDetailEntity;

    /** pageId names the page that signs up, for tracking. */
    public JobDetailPresenter(Context context, Fragment fragment, long pageId) {
        this.fragment = fragment;
    }

    public WorkDetailEntity getWorkDetailEntity() {
        return workDetailEntity;
    }

    /** Signs the user up for job partJobId. */
    public void getBossAccountIdId(String partJobId) {
        JobService service = ServiceFactory.create(JobService.class);
        service.getDetail(partJobId)
                .map(response -> {
                    check(response);
                    // Stored before apply runs, so the detail stays set even when the apply step
                    // fails.
                    workDetailEntity = response.getData();
                    return partJobId;
                })
                .flatMap(service::apply)
                .map(JobDetailPresenter::check)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResponse<Object>>untilDestroyed())
                .subscribe(response -> {
                    // Reached only when both responses pass check; any failure instead shows a
                    // toast with the error's message, which for a failed check is the server's
                    // msg.
                    ToastUtil.showShortStr("报名成功");
                    RxBus.getInstance().post(new SignSuccessEvent(partJobId));
                }, error -> ToastUtil.showShortStr(error.getMessage()));
    }

    /** The page shows again; a sign-up in flight finishes on its own, so there is nothing to redo. */
    public void onPageResume() {
    }

    private <T> ObservableTransformer<T, T> untilDestroyed() {
        // A plain Fragment gets the stream unchanged, so nothing stops the request when that
        // fragment is destroyed.
        return fragment instanceof AbsFragment ? ((AbsFragment<?>) fragment).bindToLifecycle() : upstream -> upstream;
    }

    private static <T extends BaseResponse<?>> T check(T response) {
        // A null success flag counts as failure, and the thrown exception reaches the subscriber's
        // error toast.
        if (!Boolean.TRUE.equals(response.getSuccess())) {
            throw new IllegalStateException(response.getMsg());
        }
        return response;
    }
}
