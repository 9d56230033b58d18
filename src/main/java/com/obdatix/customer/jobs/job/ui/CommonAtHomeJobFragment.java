/*
 * Drives a home job-listing screen. On creation it reads display switches; on first view creation
 * it finds the optional views by id, wires adapters and listeners, and starts the home-info load
 * through the presenter. The presenter calls back into the HomeContract.View methods, which fill
 * the category row, search hints, tabs and job pages. Label-mode jobs are paged with pageNo and
 * callbackToken, and a response for a tab no longer selected is dropped. A chain of popups runs in
 * turn: cash subsidy, then a once-a-day activity popup, then recommended jobs. Subclasses supply
 * the layout and may override the empty hook methods.
 */
package com.obdatix.customer.jobs.job.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.android.material.appbar.AppBarLayout;
import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.commonadapter.CommonSimpleAdapter;
import com.obdatix.common.component.QTabLayout;
import com.obdatix.common.dataengine.bean.TraceData;
import com.obdatix.common.dataengine.listener.AppBarTraceListener;
import com.obdatix.common.entity.CashSubsidyInfoEntity;
import com.obdatix.common.entity.HintDefaultEntity;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.ModuleData;
import com.obdatix.common.entity.ModuleEntry;
import com.obdatix.common.entity.TabItemConfig;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.WorkListEntity;
import com.obdatix.common.event.ApplyFinishEvent;
import com.obdatix.common.event.SignSuccessEvent;
import com.obdatix.common.fragment.BaseFragmentPagerAdapter;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.common.view.SearchSwitchLayout;
import com.obdatix.common.view.TabTextView;
import com.obdatix.customer.jobs.R;
import com.obdatix.customer.jobs.job.entity.HomeTabBean;
import com.obdatix.customer.jobs.job.entity.PerfectJobDetailResp;
import com.obdatix.customer.jobs.job.popupwindow.NewerWelfareTipsPop;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeLabelTabVH;
import com.obdatix.customer.jobs.job.viewholder.NewResVHType2;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.mobile.platform.api.provider.IRecommendJobProvider;
import com.obdatix.mobile.qtsui.layout.QtsEmptyView;
import com.qtshe.qtracker.entity.EventEntity;

import app.platform.common.util.StringUtils;
import app.main.common.util.DensityUtil;
import app.platform.common.util.LoginUtils;
import com.obdatix.common.utils.MeiqiaHelper;
import com.obdatix.common.utils.PermissionHelper;
import app.main.common.util.CollectionUtil;
import app.main.common.util.ThreadUtils;
import app.main.common.dialog.queue.DialogQueueManager;
import app.main.common.dialog.queue.DialogItem;
import app.main.common.config.ActivityTypeUtil;
import com.obdatix.common.trace.TrackerHelper;
import com.obdatix.common.trace.event.TraceEventBuilder;
import com.obdatix.common.trace.event.EventTracker;
import app.main.common.trace.listener.TraceScrollListener;
import app.main.common.route.helper.CitySelectRouter;
import app.main.jobs.job.widget.popup.RecommendJobPop;
import app.main.jobs.job.home.contract.HomeContract;
import app.main.jobs.job.home.dialog.ActivityPopWindow;
import app.main.jobs.job.home.dialog.SubsidyDialog;
import app.main.jobs.job.home.callback.JobItemCallback;
import app.main.jobs.job.home.binder.ViewBinder;
import app.main.jobs.job.home.adapter.JobListAdapterWrapper;
import app.main.jobs.job.home.detail.JobDetailPresenter;
import com.obdatix.router.api.route.builder.RouteBuilder;
import app.main.account.event.LoginEvent;
import com.toolkit.track.auto.click.aop.ClickTracer;
import app.support.bus.RxBus;
import app.support.image.ImageLoadCallback;
import app.support.image.ImageLoader;
import com.tracker.core.TraceIdHelper;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for layouts with one of two job modes. One is a tab strip over a pager of
 * HomeJobListFragment pages. The other is a vertical label list whose selected label loads jobs
 * into jobRecycler here. Which views exist decides the mode.
 */
public abstract class CommonAtHomeJobFragment extends AbsFragment<HomeContract.Presenter> implements HomeContract.View,
        SwipeRefreshLayout.OnRefreshListener{
    public TextView cityText;
    public RecyclerView jobRecycler;
    public SwipeRefreshLayout refreshLayout;
    public JobListAdapterWrapper jobAdapter;
    public List<Fragment> fragments;
    public BaseFragmentPagerAdapter pagerAdapter;
    public Activity activity;
    public RecyclerView tabRecycler;
    public CommonSimpleAdapter<TabItemConfig> labelAdapter;
    public TraceData signTraceData;
    public TextView titleText;
    public TextView subTitleText;
    public ImageView complaintIcon;
    public List<String> tabTitles;
    public boolean bannerEnabled;
    public boolean categoryEnabled;
    public boolean tabEnabled;
    public boolean signOpen;
    public boolean searchEnabled;
    public String confirmSignPopText;
    public TabItemConfig currentTab;
    /**
     * Index of the tab whose jobs are shown. It is sent with each job request and compared in
     * showJob, so a response for a tab no longer selected is ignored.
     */
    public int selectedTab;
    /**
     * Previously selected label position, kept so that a label click can redraw both the old row
     * and the new row.
     */
    public int lastTab;
    public TraceData listTraceData;
    public JobDetailPresenter jobDetailPresenter;
    public NewerWelfareTipsPop welfarePop;
    public WorkEntity selectedWork;
    public CommonJobVH selectedJobVH;
    /**
     * Request code of the sign flow in progress. startSign sets it to 230, the only code that
     * onSignSuccess acts on.
     */
    public int signRequestCode;
    public RecommendJobPop recommendJobPop;
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Event-bus subscription, created in subscribeEvents and disposed in onDestroy.
     */
    public Disposable subscription;
    public CommonMuliteAdapter jobMultiAdapter;
    public RecyclerView categoryRecycler;//分类icon
    public CommonSimpleAdapter<JumpEntity> categoryAdapter;
    public SearchSwitchLayout searchSwitch;
    public QtsEmptyView emptyView;
    public View rootView;
    /**
     * Item paddings in pixels, converted from 24, 20 and 8 dp in initView and applied to every job
     * row by the item callback.
     */
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    /**
     * Derived in onCreate from the screen width in dp, scaled by 59/75.
     */
    public int cardHeight;
    public CashSubsidyInfoEntity subsidyInfo;
    public JumpEntity jumpEntity;

    public AppBarLayout appBar;
    public LinearLayout cityLayout;
    /**
     * Scratch rectangles and paints reused by setupTabViews to measure the title text and badge
     * text of each tab.
     */
    public Rect dotTextBounds;
    public Rect tabTextBounds;
    public Paint dotPaint;
    public Paint tabTextPaint;

    public AppBarTraceListener appBarTraceListener;
    public TraceScrollListener listTraceListener;

    public View searchView;
    public ViewPager pager;
    public QTabLayout tabLayout;
    public IRecommendJobProvider recommendJobProvider;

    /**
     * Fixed trace positions. cityTrace and searchTrace feed both the click events and the app-bar
     * exposure reports.
     */
    public TraceData headerTrace = new TraceData(1001L, 1008L, 1L);
    public TraceData cityTrace = new TraceData(1001L, 1001L, 100L);
    public TraceData jobListTrace = new TraceData(1001L, 1002L, 1L);
    public TraceData searchTrace = new TraceData(1001L, 1017L, 1L);
    /**
     * One shared event object. Each tab click or exposure overwrites its distinctFields before
     * sending, so fields from an earlier send never carry over.
     */
    public final EventEntity tabEvent = TraceEventBuilder.buildEvent("", "QTS100710360000");
    /**
     * Stays true until the recommend provider's onJobListStartScroll returns false. After that the
     * shared scroll listener removes itself, and attachFragmentScrollListener attaches nothing
     * more.
     */
    public boolean listening = true;//滑动监听
    public RecyclerView.OnScrollListener scrollListener;
    /**
     * Last app-bar offset handled. Starting at -1 means the first report is processed, even an
     * offset of 0.
     */
    public int lastOffset = -1;
    /**
     * Set by showRes so that the next category exposure report skips one
     * categoryAdapter.onPageResume call.
     */
    public boolean skipNextResume =false;
    /**
     * Category entries shown in the row, at most five. showRes replaces this list.
     */
    public List<JumpEntity> categoryEntries = new ArrayList<>();
    /**
     * Next page to request in label mode. It is reset to 1 on a tab change or refresh, and showJob
     * advances it while the server reports more pages.
     */
    public int pageNo = 1;
    /**
     * Server token for label-mode paging. It goes out with every getJob call, null included.
     */
    public String callbackToken = null;
    /**
     * Preference key holding the yyyy-MM-dd date of the last day the activity popup was shown.
     */
    public static String ACTIVITY_DIALOG_TIME_KEY = "activityDialogTime";


    /**
     * Layout inflated once in onCreateView. It must contain refreshLayout and the complaint icon
     * view, since both are used without a null check.
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        bannerEnabled = !ActivityTypeUtil.isHidden(getContext(), 54);
        categoryEnabled = !ActivityTypeUtil.isHidden(getContext(), 52);
        tabEnabled = !ActivityTypeUtil.isHidden(getContext(), 53);
        searchEnabled = !ActivityTypeUtil.isHidden(getContext(), 55);
        signOpen = !ActivityTypeUtil.isHidden(getContext(), 63);
        if (signOpen) {
            confirmSignPopText = ActivityTypeUtil.getConfirmSignPop(getContext());
        }
        // Integer arithmetic, with the multiplication done first so that 59/75 is not truncated to
        // 0. For example, on a 360 dp wide screen, 360 * 59 = 21240, and 21240 / 75 = 283 with the
        // fraction dropped.
        cardHeight = (DensityUtil.px2dp(activity, DensityUtil.getScreenWidth(activity)) * 59 / 75);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            new ViewBinder(this);
            initView(rootView);
            showRecommendJobDialog();
            bindListeners();
        }
        // Sets the static page id used by ClickTracer on every call, including when the cached
        // view is returned.
        ClickTracer.pageId = 1030L;
        return rootView;
    }

    /**
     * Fetches the recommend-job provider through ARouter at most once, and only when the
     * preference says the dialog has not been shown today. A null navigation result leaves the
     * provider null, and every later use checks for that.
     */
    private void showRecommendJobDialog() {
        if (!SPUtil.isShowRecommendJobDialogToday(getContext()) && recommendJobProvider == null) {
            recommendJobProvider = (IRecommendJobProvider) ARouter.getInstance().build("/job/recommend_job_dialog").navigation();
            if (recommendJobProvider != null) {
                recommendJobProvider.initDialog(getContext(), this, getChildFragmentManager());
                recommendJobProvider.setTrackPosition(1009L, 1010L);
            }
        }
    }

    /**
     * The guard keeps a second subscription from being opened while one is still live.
     */
    private void subscribeEvents() {
        if (subscription == null || subscription.isDisposed()) {
            subscription = RxBus.getInstance()
                    .toObservable(this, LoginEvent.class, SignSuccessEvent.class, ApplyFinishEvent.class)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // LoginEvent goes to the refreshAfterEvent hook, which does nothing
                            // unless a subclass overrides it.
                            if (o instanceof LoginEvent) {
                                refreshAfterEvent();
                            } else if (o instanceof SignSuccessEvent) {
                                // Acts only when the event's job id equals the match id of the job
                                // detail the presenter loaded. The comparison calls equals on the
                                // detail's id, so that id must be non-null.
                                if (jobDetailPresenter.getWorkDetailEntity() != null &&
                                        jobDetailPresenter.getWorkDetailEntity().getClient_p_matchJobId().equals(((SignSuccessEvent) o).partJobId)) {
                                    // Passes the stored code, so only a sign flow started from
                                    // startSign (code 230) updates a row.
                                    onSignSuccess(signRequestCode);
                                }
                            } else if (o instanceof ApplyFinishEvent) {
                                // A successful apply closes the recommend popup if it is open. A
                                // failed apply leaves the popup as it is.
                                if (((ApplyFinishEvent) o).isSuccess()) {
                                    if (recommendJobPop != null && recommendJobPop.isShowing()) {
                                        recommendJobPop.dismiss();
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Order matters here. tabConfigs and the adapters are created before the bus subscription and
     * before the posted performAll. bindListeners later registers its callbacks on the adapters
     * made here.
     */
    public void initView(View view) {
        // Detail presenter that startSign uses to request the boss account; it reports back
        // through this view.
        jobDetailPresenter = new JobDetailPresenter(getContext(), this, 1001L);
        paddingLeft = DensityUtil.dp2px(activity, 24);
        paddingTop = DensityUtil.dp2px(activity, 20);
        paddingRight = DensityUtil.dp2px(activity, 8);
        pager = view.findViewById(R.id.vp_job);
        fragments = new ArrayList<>();
        tabLayout = view.findViewById(R.id.tabLayout);
        tabTitles = new ArrayList<>();
        dotTextBounds = new Rect();
        tabTextBounds = new Rect();
        tabConfigs = new ArrayList<>();
        tabRecycler = view.findViewById(R.id.rv_tab);
        // The label list and the job list exist only in layouts that contain them. With no label
        // list, onRefresh and showTab take the pager path instead.
        if (tabRecycler != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            tabRecycler.setLayoutManager(layoutManager);
            labelAdapter = new CommonSimpleAdapter(HomeLabelTabVH.class, activity);
            tabRecycler.setAdapter(labelAdapter);
        }
        jobRecycler = view.findViewById(R.id.rv_job);
        if (jobRecycler != null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            jobRecycler.setLayoutManager(layoutManager);
            jobRecycler.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
            jobMultiAdapter = new CommonMuliteAdapter(activity);
            jobRecycler.setAdapter(jobMultiAdapter);
            // Load-more requests the page held in pageNo, together with the current callbackToken.
            jobMultiAdapter.setLoadMoreListener(CommonAtHomeJobFragment.this::loadJobs);
            // Wrapper through which showJob sets and appends job pages. The item callbacks stay
            // registered on jobMultiAdapter itself.
            jobAdapter = new JobListAdapterWrapper(jobMultiAdapter);
        }
        subscribeEvents();
        recommendJobPop = new RecommendJobPop(activity, this);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.qts_ui_theme_color));
        refreshLayout.setOnRefreshListener(this);
        // Shows the spinner at once. Posting makes performAll run later from the view's message
        // queue, after the view is attached, rather than during creation.
        refreshLayout.setRefreshing(true);
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                performAll();
            }
        });
        searchView = view.findViewById(R.id.cl_search);
        searchSwitch = view.findViewById(R.id.ssl_search);
        if (searchSwitch != null) {
            searchSwitch.setTextColors(ContextCompat.getColor(activity, R.color.c_808999));
        }
        emptyView = view.findViewById(R.id.empty);
        categoryRecycler = view.findViewById(R.id.rvCategory);
        // Created even when there is no category row, because bindListeners registers its callback
        // unconditionally.
        categoryAdapter = new CommonSimpleAdapter<>(NewResVHType2.class,activity);
        if (categoryRecycler != null) {
            categoryRecycler.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.HORIZONTAL,false));
            categoryRecycler.setAdapter(categoryAdapter);
        }
        // Starts the popup chain described at loadCashSubsidyInfo.
        loadCashSubsidyInfo();

        appBar = view.findViewById(R.id.appbarLayout);
        cityLayout = view.findViewById(R.id.ll_city);
        cityText = view.findViewById(R.id.tv_select_city);
        titleText = view.findViewById(R.id.tv_title);
        subTitleText = view.findViewById(R.id.tv_sub_title);
        complaintIcon = view.findViewById(R.id.iv_complaint);
        ImageLoader.getLoader().displayImage(complaintIcon, "https://cdn.example/20211221_tag.png");
        // App-bar exposure tracking and the refresh toggle exist only when the layout has an app
        // bar.
        if(appBar!=null){
            initAppBarListener();
        }
        // Sets the city label from storage and attaches the shared scroll listener to jobRecycler.
        refreshCityName();
        updateScrollListener();
    }

    /**
     * Entry to the popup chain. When switch 56 is hidden, the subsidy request is skipped and the
     * daily activity check runs directly. Otherwise the presenter's result arrives in
     * onGetCashSubsidyInfoSuccess or onGetCashSubsidyInfoFailed, and those continue the chain.
     */
    private void loadCashSubsidyInfo() {
        if (getContext() != null && ActivityTypeUtil.isHidden(getContext(), 56)) {
            checkTodayActivityPop();
        } else {
            presenter.getCashSubsidyInfo();
        }
    }

    /**
     * Hook called after subsidyInfo is stored and before the info is posted on the bus; empty
     * here.
     */
    public void onSubsidyLoaded() {

    }

    /**
     * Creates the listener lazily and returns the same instance every time, so
     * removeOnScrollListener finds the very object that was added.
     */
    private RecyclerView.OnScrollListener obtainScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recommendJobProvider != null) {
                        // The provider decides whether scroll reports are still wanted. Once it
                        // returns false, the listener detaches from the list that fired it, and
                        // listening stays false.
                        listening = recommendJobProvider.onJobListStartScroll();
                        if (!listening) {
                            recyclerView.removeOnScrollListener(scrollListener);
                        }
                    }

                }
            };
        }
        return scrollListener;
    }

    /**
     * Wires click handlers and adapter callbacks. It runs after initView, whose views and adapters
     * it needs.
     */
    public void bindListeners() {
        // Hands the click to the helper singleton with the current context.
        complaintIcon.setOnClickListener(view -> MeiqiaHelper.getInstance().toMeiqia(getContext()));
        if (cityLayout != null) {
            cityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClickTracer.onClick(v);
                    EventTracker.instance.traceClickEvent(cityTrace);
                    // 0x3f2 is the request code that onActivityResult checks in order to refresh
                    // after a city is picked.
                    CitySelectRouter.routeToSelectCity(CommonAtHomeJobFragment.this.activity, 0x3f2);
                }
            });
        }
        if (searchView != null) {
            searchView.setOnClickListener(view -> {
                EventTracker.instance.traceClickEvent(searchTrace);
                // Passes the search hint currently shown by the switcher as the initial search
                // word.
                RouteBuilder.newInstance("/jobs/search")
                        .withString("searchWord", searchSwitch.getSearchText())
                        .navigation(view.getContext());
            });
        }
        // Gives each category holder the current entry count, which is at most five after showRes.
        categoryAdapter.registerHolderCallBack(new NewResVHType2.Callback() {
            @Override
            public int getItemCount() {
                return categoryEntries.size();
            }
        });
        if (jobMultiAdapter != null) {
            // Callbacks for job rows. getRemark, getSignTrackData and getTrackData read
            // currentTab, so they expect a tab to have been selected first.
            jobMultiAdapter.registerHolderCallBack(JobListAdapterWrapper.TYPE_JOB, new JobItemCallback() {

                @Override
                public boolean isSignOpen() {
                    return signOpen;
                }

                @Override
                public void onSignClick(@Nullable WorkEntity work, @Nullable CommonJobVH holder) {
                    super.onSignClick(work, holder);
                    // Runs this fragment's sign flow after the callback's default handling.
                    startSign(work, holder);
                }

                @Override
                public void itemView(@NonNull View view, int position) {
                    // Every row gets the same paddings and zero margins. Position 0 uses a
                    // different background drawable from all the other rows.
                    view.setPadding(paddingLeft, paddingTop, paddingRight, 0);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                    params.setMargins(0, 0, 0, 0);
                    if (position == 0) {
                        view.setBackgroundResource(R.drawable.shape_home_job_item_bg_type5);
                    } else {
                        view.setBackgroundResource(R.drawable.shape_home_job_item_no_radius_bg_type5);
                    }
                }

                @Nullable
                @Override
                public Map<String, String> getRemark() {
                    // Tab identifiers attached to each job row's tracking. moduleId is converted
                    // to text because the map holds strings.
                    Map<String, String> map = new HashMap<>();
                    map.put("labelId", currentTab.labelId);
                    map.put("tabId", currentTab.id);
                    map.put("moduleId", String.valueOf(currentTab.moduleId));
                    map.put("categoryId", currentTab.categoryId);
                    return map;
                }

                @Nullable
                @Override
                public String getTrackPositionId() {
                    return "QTS100713530000";
                }

                @Override
                public TraceData getSignTrackData() {
                    // A fresh TraceData is built on each call and also kept in signTraceData.
                    // listIndex is the selected tab index.
                    signTraceData = new TraceData();
                    signTraceData.setPositionFir(5001L);
                    signTraceData.setPositionSec(1003L);
                    signTraceData.appendDistinctFields("listIndex", selectedTab);
                    signTraceData.appendDistinctFields("pointInfo", currentTab.pointInfo);
                    return signTraceData;
                }

                @Override
                public TraceData getTrackData() {
                    // Same shape as the sign data, but with second position 1001, and kept in
                    // listTraceData.
                    listTraceData = new TraceData();
                    listTraceData.setPositionFir(5001L);
                    listTraceData.setPositionSec(1001L);
                    listTraceData.appendDistinctFields("listIndex", selectedTab);
                    listTraceData.appendDistinctFields("pointInfo", currentTab.pointInfo);
                    return listTraceData;
                }
            });
        }

        if (labelAdapter != null) {
            // Callbacks for the label-list rows. selectPos lets each row draw itself as selected
            // when its position equals selectedTab.
            labelAdapter.registerHolderCallBack(new HomeLabelTabVH.Callback() {
                @Override
                public int selectPos() {
                    return selectedTab;
                }

                @Override
                public void onItemClick(TabItemConfig tabConfig, int position) {
                    // A label click restarts paging. The new tab is stored, the page goes back to
                    // 1 and the token is cleared, then the old and new rows redraw and the first
                    // page loads. Tapping the already-selected label also reloads page 1.
                    currentTab = tabConfig;
                    pageNo = 1;
                    callbackToken = null;
                    selectedTab = position;
                    labelAdapter.notifyItemChanged(lastTab);
                    labelAdapter.notifyItemChanged(position);
                    lastTab = position;
                    loadJobs();
                }

                @Override
                public String getPageArgs() {
                    Map<String, String> map = new HashMap<>();
                    map.put("labelId", currentTab.labelId);
                    map.put("tabId", currentTab.id);
                    map.put("moduleId", String.valueOf(currentTab.moduleId));
                    map.put("categoryId", currentTab.categoryId);
                    return JSON.toJSONString(map);
                }

                @Override
                public Map<String, Object> getDistinctFields(int position) {
                    // Reads pointInfo by position from tabConfigs, so position must lie inside the
                    // list last passed to showTab.
                    Map<String, Object> distinctFields = new HashMap<>();
                    distinctFields.put("pointInfo", tabConfigs.get(position).pointInfo);
                    return distinctFields;
                }
            });
        }

    }

    /**
     * Hook that receives every list of view ids the app bar reports as shown while the fragment is
     * visible; empty here.
     */
    public void onTracesShown(@NotNull List<Integer> traces) {
    }

    /**
     * appbar 偏移变化时回调
     */
    public void onAppBarOffset(@NotNull AppBarLayout appBarLayout, int verticalOffset) {
    }

    /**
     * Builds the app-bar listener that toggles pull-to-refresh and reports exposures. It then
     * registers the city and search views under their ids, so reports can name them.
     */
    public void initAppBarListener() {
        appBarTraceListener = new AppBarTraceListener() {
            @Override
            public void onOffsetChang(@NotNull AppBarLayout appBarLayout, int verticalOffset) {
                super.onOffsetChang(appBarLayout, verticalOffset);
                // Repeated reports of an unchanged offset are ignored.
                if (lastOffset != verticalOffset) {
                    lastOffset = verticalOffset;
                    // Pull-to-refresh is enabled only at offset 0 or above. Any negative offset
                    // stops a running refresh and disables the gesture until the offset returns to
                    // 0.
                    if (verticalOffset >= 0) {
                        refreshLayout.setEnabled(true);
                    } else {
                        refreshLayout.setRefreshing(false);
                        refreshLayout.setEnabled(false);
                    }
                    onAppBarOffset(appBarLayout, verticalOffset);
                }
            }

            @Override
            public void onViewShow(@NotNull List<Integer> notify) {
                super.onViewShow(notify);
                // Exposure reports are dropped while the fragment is not visible.
                if (!isFragmentVisible()) {
                    return;
                }
                if (notify.contains(R.id.rvCategory)) {
                    if (categoryAdapter != null) {
                        // Consumes the one-shot flag set by showRes.
                        if (skipNextResume) {
                            skipNextResume = false;
                        } else {
                            categoryAdapter.onPageResume();
                        }
                    }
                }
                if (notify.contains(R.id.ll_city)) {
                    EventTracker.instance.traceExposureEvent(cityTrace);
                }
                if (notify.contains(R.id.cl_search)) {
                    EventTracker.instance.traceExposureEvent(searchTrace);
                }
                onTracesShown(notify);
            }
        };
        // Passes areaRect as it stands when the listener is built.
        appBarTraceListener.setArea(areaRect);
        if (cityLayout != null) {
            appBarTraceListener.registerView(R.id.ll_city, cityLayout);
        }
        if (searchView != null) {
            appBarTraceListener.registerView(R.id.cl_search, searchView);
        }
        appBar.addOnOffsetChangedListener(appBarTraceListener);

    }

    /**
     * Remembers the job and its holder so that onSignSuccess can update that row later. A
     * logged-out user is sent to login, and no request code is set.
     */
    public void startSign(WorkEntity entity, CommonJobVH holder) {
        selectedWork = entity;
        selectedJobVH = holder;
        if (LoginUtils.isLogout(getContext())) {
            RouteBuilder.newInstance("/login/login").navigation();
        } else {
            // Marks this sign flow with code 230 and asks the presenter for the job's boss
            // account, using the part job id as a string.
            signRequestCode = 230;
            jobDetailPresenter.getBossAccountIdId(String.valueOf(entity.getPartJobId()));
        }
    }

    /**
     * Hook for LoginEvent; empty here.
     */
    public void refreshAfterEvent() {

    }

    @Override
    public void showRes(List<JumpEntity> bannerData, List<JumpEntity> newHintData, List<JumpEntity> data, JumpEntity songData) {
        onResLoaded(bannerData, newHintData, data, songData);
        if (categoryRecycler != null) {
            if (categoryEnabled && !CollectionUtil.isEmpty(data)) {
                categoryEntries.clear();
                categoryEntries.addAll(data);
                // Keeps only the first five entries. For example, eight entries become entries 0
                // to 4.
                if (categoryEntries.size() > 5) {
                    categoryEntries = categoryEntries.subList(0, 5);
                }
                categoryAdapter.setDatas(categoryEntries);
                categoryRecycler.setVisibility(View.VISIBLE);
                // The category row is only registered for exposure tracking when it is actually
                // shown, and only in layouts with an app bar.
                if (appBarTraceListener != null) {
                    appBarTraceListener.registerView(R.id.rvCategory, categoryRecycler);
                }
            } else {
                categoryRecycler.setVisibility(View.GONE);
            }
        }
        // The next category exposure report will skip categoryAdapter.onPageResume. Meanwhile, the
        // app-bar tracking resume below is delayed 200 ms after the data is set.
        skipNextResume = true;
        ThreadUtils.instance.uiDelay(200L, () -> {
            if (appBarTraceListener != null) {
                appBarTraceListener.onPageResume();
            }
        });
    }

    /**
     * Hook for the resource lists. categoryData is the same list that showRes uses for the
     * category row.
     */
    public void onResLoaded(List<JumpEntity> bannerData, List<JumpEntity> newHintData, List<JumpEntity> categoryData, JumpEntity songData) {
    }

    @Override
    public void showEmpty() {
        if(emptyView!=null){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setImage(R.drawable.empty_logo);
        }
        if(tabLayout!=null){
            tabLayout.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            if(emptyView!=null){
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setImage(R.drawable.empty_logo);
            }
        }
        if(jobMultiAdapter!=null&&emptyView==null){
            List<WorkEntity> datas=new ArrayList<>();
            jobMultiAdapter.setDatas(datas);
            jobMultiAdapter.setEmptyView(R.layout.home_job_list_empty_type5);
        }

    }

    @Override
    public void refreshComplete() {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void showMoreJobList(@NonNull List<WorkEntity> data, boolean isSignSuccess) {

    }

    @Override
    public void updateVLayout() {

    }

    @Override
    public void onSignSuccess(int requestCode) {
        if (requestCode == 230) {
            if (selectedWork != null && selectedJobVH != null) {
                selectedWork.client_local_jobSigned = true;
                selectedJobVH.setupBtState(selectedWork);
            }
        }
    }

    @Override
    public void showJobList(@NonNull List<WorkEntity> data, LocationResources contexts, boolean isSignSuccess) {

    }

    @Override
    public void showPerfectDetailPop(PerfectJobDetailResp data) {

    }

    @Override
    public void showActivityPop(List<JumpEntity> data) {
        if (!CollectionUtil.isEmpty(data)) {
            JumpEntity entity = data.get(0);
            if (refreshLayout != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (!StringUtils.isEmpty(entity.image)) {
                    ImageLoader.getLoader().preLoadImage(activity, entity.image, new ImageLoadCallback() {
                        @Override
                        public void onResourceReady(Bitmap bitmap) {
                            // Opened at the top of rootView only after the bitmap is ready, so the
                            // popup never appears before its image has loaded.
                            ActivityPopWindow popupWindow = new ActivityPopWindow(activity, entity);
                            popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);
                            //有弹窗需要记录时间
                            Date currentTime = new Date();
                            // Formats the date with the default time zone, in the same format the
                            // daily gates compare against.
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            String dateString = formatter.format(currentTime);
                            SPUtil.setStringPopupValue(activity, ACTIVITY_DIALOG_TIME_KEY, dateString);
                        }
                    });
                } else {
                    presenter.performRecommendJob();
                }
            }
        } else {
            presenter.performRecommendJob();
        }
    }

    @Override
    public void onRefresh() {
        if (presenter != null) {
            if (tabLayout == null && tabRecycler == null) {
                performAll();
            } else {
                presenter.performHomeInfo(false);
                tabJobRefresh();
            }
        }
    }

    @Override
    public void showJob(ModuleEntry entry, int tabIndex) {
        // A response whose tabIndex differs from selectedTab belongs to a tab the user has left.
        // It is dropped without touching the load-more state.
        if (selectedTab == tabIndex) {
            if (entry != null) {
                ModuleData module = entry.getMainData();
                if (module != null && module.getData() instanceof WorkListEntity) {
                    WorkListEntity data = (WorkListEntity) module.getData();
                    // The server token is kept and sent with the next page request. It is reset to
                    // null whenever paging restarts at page 1 from a tab change or a refresh.
                    callbackToken = data.getCallbackToken();
                    List<WorkEntity> workList = data.getResults();
                    if (CollectionUtil.isNotEmpty(workList)) {
                        // Page 1 replaces the list and scrolls to the top, while later pages
                        // append. An empty page 1 shows the empty state; an empty later page
                        // changes only the load-more state.
                        if (pageNo == 1) {
                            jobAdapter.setDatas(workList);
                            jobRecycler.scrollToPosition(0);
                        } else {
                            jobAdapter.addDatas(workList);
                        }
                    } else {
                        if (pageNo == 1) {
                            showEmpty();
                        }
                    }
                    // If the server says more pages remain, load-more is re-armed and pageNo
                    // advanced; for example, after page 1 the next load-more asks for page 2 with
                    // the new token. Otherwise load-more is ended.
                    if (!data.isEnd()) {
                        jobMultiAdapter.loadMoreComplete();
                        pageNo++;
                    } else {
                        jobMultiAdapter.loadMoreEnd();
                    }
                    return;
                }
                
            } else {
                if (pageNo == 1) {
                    showEmpty();
                }
            }
            // Reached when the entry is null or its main data is not a job list. Load-more ends in
            // both cases, and for a null entry the empty state is shown only on page 1.
            jobMultiAdapter.loadMoreEnd();
        }
    }

    @Override
    public void showEmptyJobList() {

    }

    @Override
    public void showTodayJob(List<WorkEntity> jobs) {

    }

    @Override
    public void showRecommendJob(List<WorkEntity> jobs) {
        if (!recommendJobPop.isShowing() && jobs != null) {
            recommendJobPop.updateContent();
            recommendJobPop.updateList(jobs);
            if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                DialogQueueManager.getInstance(getActivity()).pushToQueue(new DialogItem(recommendJobPop, rootView));
            }
        }
        SPUtil.setRecommendJobShowed(getContext(), true);
    }

    @Override
    public void showPerfectRes(List<JumpEntity> data) {

    }

    @Override
    public void setSearches(List<HintDefaultEntity> hintEntities) {
        if (searchSwitch != null) {
            searchSwitch.setSearches(hintEntities);
        }
    }

    @Override
    public void showTab(List<TabItemConfig> configs) {//各种tab
        tabConfigs.clear();
        // tabConfigs now refers to the caller's list, which getDistinctFields and the tab
        // listeners index into.
        tabConfigs = configs;
        if (tabLayout != null) {
            tabLayout.setVisibility(View.VISIBLE);
            pager.setVisibility(View.VISIBLE);
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
            FragmentManager childFragmentManager = getChildFragmentManager();
            if (CollectionUtil.isNotEmpty(fragments)) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                for (Fragment fragment : fragments) {
                    transaction.remove(fragment);
                }
                transaction.commitAllowingStateLoss();
                // Executing the removal at once means the new pager adapter starts with none of
                // the old pages still attached to the child manager.
                childFragmentManager.executePendingTransactions();
            }

            tabTitles.clear();
            fragments.clear();
            tabLayout.removeAllTabs();
            tabLayout.clearOnTabSelectedListeners();

            for (int i = 0; i < tabConfigs.size(); i++) {
                TabItemConfig tabConfig = tabConfigs.get(i);
                tabTitles.add(tabConfig.showName);
                fragments.add(HomeJobListFragment.newInstance(tabConfig, i));
            }
            // The adapter uses the fragments and tabTitles lists filled just above.
            pagerAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, tabTitles);
            pager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(pager);

            tabLayout.addOnTabSelectedListener(new QTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(QTabLayout.Tab tab) {
                    // A tab click sends the shared event with the tab position as both listIndex
                    // and index.
                    int pos = tab.getPosition();
                    Map<String, Object> distinctFields = new HashMap<>();
                    distinctFields.put("listIndex", pos);
                    distinctFields.put("index", pos);
                    distinctFields.put("pointInfo", tabConfigs.get(pos).pointInfo);
                    tabEvent.distinctFields = distinctFields;
                    TrackerHelper.trackerClickEvent(tabEvent);
                }

                @Override
                public void onTabUnselected(QTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(QTabLayout.Tab tab) {

                }
            });

            // Tab exposure listener. Tab views carry ids of 10000 plus their index, so subtracting
            // 10000 recovers the index; for example, id 10002 reports tab 2.
            listTraceListener = new TraceScrollListener() {
                @Override
                public void onViewShow(@NonNull List<Integer> notify) {
                    super.onViewShow(notify);
                    if (!isFragmentVisible()) {
                        return;
                    }
                    if (notify.isEmpty()) {
                        return;
                    }
                    for (Integer viewId : notify) {
                        Map<String, Object> distinctFields = new HashMap<>();
                        distinctFields.put("listIndex", viewId - 10000);
                        distinctFields.put("index", viewId - 10000);
                        distinctFields.put("pointInfo", tabConfigs.get(viewId - 10000).pointInfo);
                        tabEvent.distinctFields = distinctFields;
                        TrackerHelper.trackerExposureEvent(tabEvent);
                    }
                }

                @Override
                public void onScrollToTraces() {
                    super.onScrollToTraces();
                }
            };

            // Must be set before setupTabViews, which registers each tab view with
            // listTraceListener.
            tabLayout.setOnScrollChangeListener(listTraceListener);
            // Passes only the configs, so badge visibility comes from hotTag.
            setupTabViews(tabConfigs, null);
            attachFragmentScrollListener();
        }
        if (tabRecycler != null) {
            labelAdapter.setDatas(configs);
            // Label mode starts on the first tab with a fresh page-1 request.
            currentTab = configs.get(0);
            pageNo = 1;
            callbackToken = null;
            selectedTab = 0;
            lastTab = 0;
            tabRecycler.scrollToPosition(0);
            loadJobs();
        }
    }

    /**
     * Attaches the shared scroll listener to the page the pager currently shows, if that page is a
     * HomeJobListFragment. Nothing is attached once listening is false.
     */
    private void attachFragmentScrollListener() {
        if (pager == null) {
            return;
        }
        if (!listening) {
            return;
        }
        int position = pager.getCurrentItem();
        // Guards against the pager's current index pointing past the fragment list.
        if (position < fragments.size()) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof HomeJobListFragment) {
                HomeJobListFragment jobListFragment = (HomeJobListFragment) fragment;
                if (!listening) {
                    jobListFragment.removeScrollListener(obtainScrollListener());
                } else {
                    jobListFragment.addOnScrollListener(obtainScrollListener());
                }
            }
        }
    }

    /**
     * Applies the listening state to jobRecycler, using the shared listener instance.
     */
    private void updateScrollListener() {
        if (jobRecycler != null) {
            if (!listening) {
                jobRecycler.removeOnScrollListener(obtainScrollListener());
            } else {
                jobRecycler.addOnScrollListener(obtainScrollListener());
            }
        }
    }

    /**
     * Shows the stored city name only when the name is non-empty and either the user has changed
     * city or location permission is granted. Otherwise it shows a fixed prompt.
     */
    private void refreshCityName() {
        if (cityText != null) {
            String cityName = DBUtil.getCityName(activity);
            if ((SPUtil.getCityChanged(activity) || hasLocationPermission()) && !TextUtils.isEmpty(cityName)) {
                cityText.setText(cityName);
            } else {
                cityText.setText("选择城市");
            }
        }
    }

    /**
     * Daily gate. If the stored date equals today's yyyy-MM-dd string, the activity popup is
     * skipped and recommended jobs load. Otherwise the presenter asks about the activity popup. A
     * missing value counts as not shown today.
     */
    private void checkTodayActivityPop() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        String todayPopTime = SPUtil.getStringPopupValue(activity, ACTIVITY_DIALOG_TIME_KEY, null);
        if (todayPopTime != null && todayPopTime.equals(dateString)) {
            presenter.performRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }

    //获取定位权限
    public boolean hasLocationPermission() {
        // Checks fine location permission through the helper, passing the same 1001 value that is
        // given to JobDetailPresenter.
        return PermissionHelper.instance.isPermissionGranted(activity, 1001L,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        if (visibility) {
            TraceIdHelper.getTraceIdHelper().onFragmentResume(this);
            if (searchSwitch != null) {
                searchSwitch.startSwitch();
            }
            reShow();
        } else {
            if (searchSwitch != null) {
                searchSwitch.cancelSwitch();
            }
        }
        if (recommendJobProvider != null) {
            recommendJobProvider.onPageVisibleChanged(visibility);
        }
    }

    @Override
    public void pageResumeNeedRefresh() {
        super.pageResumeNeedRefresh();
        if (presenter != null) {
            performAll();
        }
    }

    /**
     * Full reload, passing true. onRefresh passes false for the partial reload used in tab
     * layouts.
     */
    public void performAll() {
        presenter.performHomeInfo(true);
    }

    /**
     * Resumes every tracker that exists when the page becomes visible. The job adapter is resumed
     * only when it holds data.
     */
    public void reShow() {
        if (appBarTraceListener != null) {
            appBarTraceListener.onPageResume();
        }
        if (jobMultiAdapter != null && jobMultiAdapter.getDataCount() > 0) {
            jobMultiAdapter.onPageResume();
        }
        if (jobDetailPresenter != null) jobDetailPresenter.onPageResume();
        if (recommendJobPop != null && recommendJobPop.isShowing()) {
            recommendJobPop.onPageResume();
        }
        if (listTraceListener != null) listTraceListener.onPageResume();
    }

    @Override
    public void onGetCashSubsidyInfoSuccess(CashSubsidyInfoEntity info) {
        if (info == null || !info.showAct) {
            checkActivityPopupWindow();
            return;
        }
        // If the view or the activity is gone, the chain stops here, before the info is stored or
        // posted.
        if (refreshLayout == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        subsidyInfo = info;
        onSubsidyLoaded();
        RxBus.getInstance().postSticky(info);
        if (!SPUtil.getTodayHasShowSubsidyDialog(getContext()) && !StringUtils.isEmpty(info.popUpImg)) {
            ImageLoader.getLoader().preLoadImage(activity, info.popUpImg, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    SubsidyDialog subsidyDialog = new SubsidyDialog(activity, info.popUpImg);
                    // Queued with rootView as anchor and Gravity.TOP. The shown-today flag is
                    // saved as soon as the dialog is queued.
                    DialogQueueManager.getInstance(requireActivity()).pushToQueue(new DialogItem(subsidyDialog, rootView, Gravity.TOP));
                    SPUtil.setTodayHasShowSubsidyDialog(activity);
                }
            });
        } else {
            checkActivityPopupWindow();
        }
    }

    @Override
    public void onGetCashSubsidyInfoFailed() {
        checkActivityPopupWindow();
    }

    /**
     * Same daily gate as checkTodayActivityPop, reached from the subsidy callbacks.
     */
    public void checkActivityPopupWindow() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);
        String todayPopTime = SPUtil.getStringPopupValue(activity, ACTIVITY_DIALOG_TIME_KEY, null);
        if (todayPopTime != null && todayPopTime.equals(dateString)) {
            presenter.performRecommendJob();
        } else {
            presenter.getActivityPopStatus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every child fragment receives the result first, so pages in the pager see the results of
        // requests they started.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // 选择城市后返回
        if (resultCode == Activity.RESULT_OK && requestCode == 0x3f2) {
            // RESULT_OK with 0x3f2 comes from the city picker started by the city click.
            setCityAndRefresh();
        } else if (requestCode == 210 && resultCode == 102) {
            // Codes 210, 220 and 230 with result 102 all go to onSignSuccess, which acts only on
            // 230.
            onSignSuccess(210);
        } else if (requestCode == 220 && resultCode == 102) {
            onSignSuccess(220);
        } else if (requestCode == 230 && resultCode == 102) {
            onSignSuccess(230);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
        if (recommendJobPop != null) {
            recommendJobPop.dismiss();
        }
    }

    /**
     * Reloads only when the label differs from the stored city name. For example, a label showing
     * the prompt text and a stored name of Beijing triggers a reload and relabel.
     */
    public void setCityAndRefresh() {
        if (cityText != null && !cityText.getText().toString().equals(DBUtil.getCityName(activity))) {
            performAll();
            refreshCityName();
        }
    }


    /**
     * Toggles the selected look of a tab's title. The tab must have a custom view from
     * setupTabViews, since getCustomView is dereferenced directly.
     */
    public void setTabSelected(int pos, boolean isSelected) {
        if (tabLayout.getTabAt(pos) != null) {
            View text1 = tabLayout.getTabAt(pos).getCustomView().findViewById(R.id.text1);
            if (text1 instanceof TabTextView) {
                ((TabTextView) text1).setTabSelect(isSelected);
            }
        }
    }

    /**
     * Tab configs from the latest showTab; initView starts it as an empty list.
     */
    public List<TabItemConfig> tabConfigs;
    /**
     * Builds one custom view per tab title. With tabConfigs, a badge shows when hotTag is 1, with
     * the fixed text hot. With tabs, a non-empty angle shows and becomes the badge text. With
     * neither, there is no badge. Both lists are indexed by title position, and listTraceListener
     * must already exist.
     */
    public void setupTabViews(List<TabItemConfig> tabConfigs, List<HomeTabBean> tabs) {
        // 设置自定义的tabLayout中子view
        for (int i = 0; i < tabTitles.size(); i++) {
            String title = tabTitles.get(i);
            boolean hasAngle = true;
            String angle = "hot";
            if (tabLayout.getTabAt(i) != null) {
                View tabView = LayoutInflater.from(getActivity()).inflate(R.layout.home_tab_custom_view_text, null);
                TabTextView text1 = tabView.findViewById(R.id.text1);
                TextView ivRedDot =tabView.findViewById(R.id.ivRedDot);
                if(tabConfigs!=null){
                    hasAngle=tabConfigs.get(i).hotTag== 1;
                }else if(tabs!=null){
                    hasAngle=!TextUtils.isEmpty(tabs.get(i).getAngle());
                    angle=tabs.get(i).getAngle();
                }else{
                    hasAngle=false;
                }
                //设置自定义的新标题名称
                ConstraintLayout.LayoutParams titleParams = (ConstraintLayout.LayoutParams) text1.getLayoutParams();
                tabTextPaint = text1.getPaint();
                // Measures the title width in pixels with the title text's own paint; this width
                // sets the tab view width below.
                tabTextPaint.getTextBounds(title, 0, title.length(), tabTextBounds);
                //设置新标题的隐藏和图标
                if (hasAngle) {
                    ivRedDot.setText(angle);
                    dotPaint = ivRedDot.getPaint();
                    dotPaint.getTextBounds(angle, 0, angle.length(), dotTextBounds);
                    ConstraintLayout.LayoutParams badgeParams = (ConstraintLayout.LayoutParams) ivRedDot.getLayoutParams();
                    // The badge is its text width plus 8 dp, with a minimum of 25 dp. At density
                    // 1, badge text 17 px wide gives 25 px, and text 30 px wide gives 38 px.
                    badgeParams.width=dotTextBounds.width()+ DensityUtil.dp2px(activity,8);
                    badgeParams.width =badgeParams.width < DensityUtil.dp2px(activity,25)?DensityUtil.dp2px(activity,25):badgeParams.width;
                    ViewGroup.LayoutParams linearParams= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // With a badge, the tab is the title width plus twice the badge width less 7
                    // dp. For example, a 40 px title and a 25 px badge give 40 + (25 - 7) * 2 = 76
                    // px.
                    linearParams.width=tabTextBounds.width()+(badgeParams.width-DensityUtil.dp2px(activity,7))*2;
                    tabView.setLayoutParams(linearParams);
                    ivRedDot.setVisibility(View.VISIBLE);
                } else {
                    ViewGroup.LayoutParams linearParams= new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Without a badge, the tab is the title width plus 28 dp; for example, 40 + 28
                    // = 68 px at density 1.
                    linearParams.width=tabTextBounds.width()+ DensityUtil.dp2px(activity,28);
                    tabView.setLayoutParams(linearParams);
                }
                titleParams.topMargin =  DensityUtil.dp2px(activity,12);
                titleParams.height = DensityUtil.dp2px(activity,51);
                text1.setLayoutParams(titleParams);
                text1.setText(title);
                // An id of 10000 plus the index lets the exposure listener recover the tab index.
                tabView.setId(i+10000);
                listTraceListener.registerView(tabView.getId(),tabView);
                tabLayout.getTabAt(i).setCustomView(tabView,text1);
            }
        }
        // Resumes tab exposure tracking 500 ms later, after the custom views have been set.
        ThreadUtils.instance.uiDelay(500L, () -> { listTraceListener.onPageResume(); });
    }

    /**
     * Refreshes jobs for whichever mode the layout uses. The pager's visible page, if it is a
     * HomeJobListFragment, reloads itself through onPageRefresh.
     */
    public void  tabJobRefresh() {
        if (pager != null) {

            int position = pager.getCurrentItem();
            if (position < fragments.size()) {
                Fragment fragment = fragments.get(position);
                if (fragment instanceof HomeJobListFragment) {
                    HomeJobListFragment jobListFragment = (HomeJobListFragment) fragment;
                    jobListFragment.onPageRefresh();
                }
            }
        }
        // Label-list mode reloads from page 1, with no callback token.
        if (tabRecycler != null) {
            pageNo = 1;
            callbackToken = null;
            loadJobs();
        }

    }

    /**
     * Requests one page for the selected tab; nothing is sent before a tab is chosen. The tab
     * index goes along so that showJob can match the response.
     */
    public void loadJobs() {
        if (currentTab != null) {
            presenter.getJob(selectedTab, pageNo, currentTab.moduleId, currentTab.labelId, callbackToken);
        }
    }
    /**
     * Area passed to the app-bar listener's setArea when initAppBarListener builds it.
     */
    public Rect areaRect;
}
