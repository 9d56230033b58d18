/*
 * Splits the home job page into a View, which the page implements, and a Presenter, which it
 * calls. Every Presenter method returns void, so all results come back as View calls.
 */
package app.main.jobs.job.home.contract;

import androidx.annotation.NonNull;

import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;

import java.util.List;

/** The MVP contract of the home job page. */
public interface HomeContract {
    /**
     * Each method is a result the presenter can deliver, so a page must be ready for any of them
     * once it has made requests.
     */
    interface View {
        void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity info);

        void onGetCashSubsidyInfoFailed();

        /**
         * The main answer to performHomeInfo: three lists of jump entries and one single entry.
         */
        void showRes(List<JumpEntity> bannerData, List<JumpEntity> newHintData, List<JumpEntity> data, JumpEntity songData);

        void showEmpty();

        /**
         * Follows showRes or showEmpty after every performHomeInfo, whether it succeeded or not.
         */
        void refreshComplete();

        void showMoreJobList(@NonNull List<WorkEntity> data, boolean isSignSuccess);

        void updateVLayout();

        void onSignSuccess(int requestCode);

        void showJobList(@NonNull List<WorkEntity> data, LocationResources contexts, boolean isSignSuccess);

        void showPerfectDetailPop(PerfectJobDetailResp data);

        void showActivityPop(List<JumpEntity> data);

        /**
         * entry is null when getJob failed, so implementations check it before use.
         */
        void showJob(ModuleEntry entry, int tabIndex);

        void showEmptyJobList();

        void showTodayJob(List<WorkEntity> workEntity);

        void showRecommendJob(List<WorkEntity> jobs);

        void showPerfectRes(List<JumpEntity> data);

        void setSearches(List<HintDefaultEntity> hintEntities);

        void showTab(List<TabItemConfig> configs);
    }

    interface Presenter {
        /** Answers showRes, setSearches, showTab (first load only) or showEmpty, then refreshComplete. */
        void performHomeInfo(boolean first);

        /** Answers showJob(entry, tabIndex); a null entry on failure. */
        void getJob(int tabIndex, int pageNo, long moduleId, String labelId, String callbackToken);

        void getCashSubsidyInfo();

        void getActivityPopStatus();

        void performRecommendJob();
    }
}
