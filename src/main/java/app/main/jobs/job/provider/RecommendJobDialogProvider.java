/*
 * Implements IRecommendJobProvider for the home job list. initDialog must run first: it stores the
 * owner, which has to be a Fragment, and every later call reads that page's context and view. Each
 * scroll start checks the daily mark and whether the list has left its top, then fetches
 * recommendations and shows them in a RecommendJobPop, which onPageVisibleChanged dismisses when
 * the page hides.
 */
package app.main.jobs.job.provider;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.trace.event.EventTracker;
import com.obdatix.common.util.SPUtil;
import com.obdatix.http.ServiceFactory;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;

import java.util.List;

import app.main.jobs.job.home.service.HomeService;
import app.main.jobs.job.widget.popup.RecommendJobPop;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The recommended-job dialog behind "/job/recommend_job_dialog": once the home job list has been
 * scrolled, it shows the recommended jobs, at most once a day (the day's mark is the page's own).
 */
public class RecommendJobDialogProvider implements IRecommendJobProvider {
    private Fragment page;
    private boolean visible = true;
    /**
     * Empty until setTrackPosition supplies the section positions used for the exposure event.
     */
    private TraceData trace = new TraceData();
    private RecommendJobPop pop;

    @Override
    public void initDialog(Context context, LifecycleOwner owner, FragmentManager fragmentManager) {
        page = (Fragment) owner;
    }

    @Override
    public void setTrackPosition(long positionFir, long positionSec) {
        trace = new TraceData(positionFir, positionSec, 1L);
    }

    @Override
    public boolean onJobListStartScroll() {
        // Returns false once the day's offer is settled (no context, already used, or started now)
        // and true while it is still pending because the page is hidden or the list is at its top.
        Context context = page.getContext();
        if (context == null || SPUtil.isShowRecommendJobDialogToday(context)) {
            return false;
        }
        if (!visible || !scrolled(page.getView())) {
            return true;
        }
        // The mark is set before the request, so the day counts as used even if the fetch fails or
        // returns no jobs.
        SPUtil.setRecommendJobShowed(context, true);
        ServiceFactory.create(HomeService.class).getRecommendJobs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> show(response.getData()), error -> { });
        return false;
    }

    private void show(List<WorkEntity> jobs) {
        // The response arrives later, so visibility and the page's view and activity are checked
        // again here.
        if (jobs == null || jobs.isEmpty() || !visible || page.getView() == null || page.getActivity() == null) {
            return;
        }
        pop = new RecommendJobPop(page.getActivity(), page);
        pop.updateContent();
        pop.updateList(jobs);
        pop.showAtLocation(page.getView(), Gravity.BOTTOM, 0, 0);
        EventTracker.traceExposureEvent(trace);
    }

    /** Whether a job list under the view has been scrolled away from its top. */
    private static boolean scrolled(View view) {
        // Depth-first, the first RecyclerView found decides; canScrollVertically(-1) is true when
        // content lies above, so the list is not at its top. A null view, or a leaf that is not a
        // list, gives false.
        if (view instanceof RecyclerView) {
            return view.canScrollVertically(-1);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (scrolled(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPageVisibleChanged(boolean visible) {
        this.visible = visible;
        if (!visible && pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }
}
