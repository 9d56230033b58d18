/*
 * Loads the home page's sections, job pages, subsidy info, activity popup and recommended jobs
 * from HomeService and hands each result to the view. Every request goes through call, which runs
 * it on the IO scheduler, delivers on the main thread, ties it to the fragment's lifecycle when
 * the view is one, and unwraps the response's data. Most failures are turned into the same view
 * calls as missing data, so the view shows an empty or absent state rather than an error.
 */
package app.main.jobs.job.home.presenter;

import android.content.Context;

import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.http.ServiceFactory;
import com.obdatix.lib.base.mvp.AbsFragment;

import java.util.List;

import app.main.jobs.job.home.contract.HomeContract;
import app.main.jobs.job.home.service.HomeService;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/** The home page presenter over the backend's home endpoints. */
public class HomePresenter implements HomeContract.Presenter {
    private final HomeContract.View view;
    private final Context context;

    public HomePresenter(HomeContract.View view, Context context) {
        this.view = view;
        // The application context is kept, so the presenter never holds the view's activity.
        this.context = context.getApplicationContext();
    }

    /** The home page payload. */
    public static class HomeInfo {
        public List<JumpEntity> banners;
        public List<JumpEntity> newHints;
        public List<JumpEntity> categories;
        public JumpEntity song;
        public List<HintDefaultEntity> searches;
        public List<TabItemConfig> tabs;
    }

    @Override
    public void performHomeInfo(boolean first) {
        call(api().getHomeInfo(), info -> {
            if (info == null) {
                view.showEmpty();
            } else {
                view.showRes(info.banners, info.newHints, info.categories, info.song);
                view.setSearches(info.searches);
                // Tabs are built only on the first load; a refresh updates the other sections and
                // leaves the tabs as they are. Having no tabs shows the empty state even though
                // the sections above were filled.
                if (first) {
                    if (info.tabs == null || info.tabs.isEmpty()) view.showEmpty();
                    else view.showTab(info.tabs);
                }
            }
            // Every path, the error one included, ends the refresh.
            view.refreshComplete();
        }, e -> {
            view.showEmpty();
            view.refreshComplete();
        });
    }

    @Override
    public void getJob(int tabIndex, int pageNo, long moduleId, String labelId, String callbackToken) {
        // tabIndex is echoed back so the view puts the page into the tab that asked, even when
        // null stands for no data or a failure.
        call(api().getJobs(tabIndex, pageNo, moduleId, labelId, callbackToken),
                page -> view.showJob(page == null ? null : new ModuleEntry(new ModuleData<>(page)), tabIndex),
                e -> view.showJob(null, tabIndex));
    }

    @Override
    public void getCashSubsidyInfo() {
        // Null data still goes to the success callback; only a failed request calls the failure
        // one.
        call(api().getCashSubsidyInfo(), view::onGetCashSubsidyInfoSuccess, e -> view.onGetCashSubsidyInfoFailed());
    }

    @Override
    public void getActivityPopStatus() {
        // A failure is reported as null, the same as having no popup.
        call(api().getActivityPop(), view::showActivityPop, e -> view.showActivityPop(null));
    }

    @Override
    public void performRecommendJob() {
        // the recommended jobs (popup or dialog) are offered once a day
        if (SPUtil.isShowRecommendJobDialogToday(context)) {
            // This presenter only reads the day's mark; RecommendJobDialogProvider is the one that
            // sets it. A null list tells the view there is nothing to show.
            view.showRecommendJob(null);
            return;
        }
        call(api().getRecommendJobs(), view::showRecommendJob, e -> view.showRecommendJob(null));
    }

    private static HomeService api() {
        return ServiceFactory.create(HomeService.class);
    }

    /** Runs the call off the main thread and hands its data (null when absent) to onData there, while the page lives. */
    private <T> void call(Observable<BaseResponse<T>> call, DataConsumer<T> onData, Consumer<Throwable> onError) {
        ObservableTransformer<BaseResponse<T>, BaseResponse<T>> untilDestroyed =
                view instanceof AbsFragment ? ((AbsFragment<?>) view).bindToLifecycle() : upstream -> upstream;
        // The data is unwrapped inside the subscriber rather than by mapping, because RxJava 2
        // does not allow null items and getData() may be null.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(untilDestroyed)
                .subscribe(r -> onData.accept(r.getData()), onError);
    }

    private interface DataConsumer<T> {
        void accept(T data);
    }
}
