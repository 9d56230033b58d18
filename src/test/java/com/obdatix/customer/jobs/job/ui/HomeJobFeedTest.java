/*
 * Exercises the job feed page under Robolectric against a local BackendServer whose JSON the tests
 * read and edit in place. open closes any previous activity, builds the host and waits for the
 * page's first refresh. waitFor then polls results while advancing the main looper and giving
 * background loads real time. Edits to the served data are undone in finally blocks or tearDown,
 * because later tests read the same data. Popups are observed through the application shadow's
 * latest popup window, and once-a-day flags through SPUtil.
 */
package com.obdatix.customer.jobs.job.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meiqia.chat.MQChat;
import com.obdatix.backend.BackendServer;
import com.obdatix.common.commonpage.PageActivity;
import com.obdatix.common.route.entity.JumpEntity;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.CitySelectActivity;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.customer.jobs.R;
import com.obdatix.login.LoginActivity;
import com.qtshe.qtracker.QTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.function.BooleanSupplier;

import app.main.jobs.job.home.dialog.ActivityPopWindow;
import app.main.jobs.job.home.dialog.SubsidyDialog;
import app.main.jobs.job.widget.popup.RecommendJobPop;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobFeedTest {
    private BackendServer backend;
    private ActivityController<? extends AppCompatActivity> controller;

    @Before
    public void setUp() {
        backend = BackendServer.start();
        SPUtil.setPrivacy(RuntimeEnvironment.getApplication(), true);
        // Without this, starting an activity that the test manifest does not resolve would throw
        // instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
    }

    @After
    public void tearDown() {
        close();
        // popupsComeOncePerDayInOrder turns the subsidy popup on, and switching it off here keeps
        // later tests from opening with it.
        BackendServer.data("home").getAsJsonObject("subsidy").addProperty("showAct", false);
        backend.stop();
    }

    private void close() {
        // Runs the remaining lifecycle so the page's teardown happens before the next host opens.
        // Clearing the field makes a second call do nothing.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    private CommonAtHomeJobFragment open(boolean tabPage) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainFragmentActivity.class);
        // Without the extra the activity hosts the label page; with PAGE_TAB it hosts the tabbed
        // page.
        if (tabPage) intent.putExtra(MainFragmentActivity.EXTRA_PAGE, MainFragmentActivity.PAGE_TAB);
        return open(MainFragmentActivity.class, intent);
    }

    /** The tab page with the view of id "hide" out of its layout's reach. */
    public static class TrimmedTabPage extends HomeJobTabFragment {
        @Override
        public void initView(View view) {
            // Clearing the id before super.initView makes the superclass's lookup by that id miss,
            // so the page runs as if its layout lacked the view.
            view.findViewById(getArguments().getInt("hide")).setId(View.NO_ID);
            super.initView(view);
        }
    }

    private CommonAtHomeJobFragment open(Class<? extends AppCompatActivity> host, Intent intent) {
        close();
        controller = Robolectric.buildActivity(host, intent).setup();
        // The page must sit directly in the content container, otherwise the cast fails.
        CommonAtHomeJobFragment page = (CommonAtHomeJobFragment) controller.get()
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        // setup() starts the first load, and waiting for its refresh to end gives each test loaded
        // data.
        waitFor(() -> !page.refreshLayout.isRefreshing());
        return page;
    }

    private static void waitFor(BooleanSupplier condition) {
        // Each of up to 500 rounds advances looper time by 10 ms to run posted and delayed work,
        // then sleeps 5 ms so network threads can deliver. That caps a wait at 5 s of looper time,
        // after which the final assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String lastText(RecyclerView list) {
        // Reads the view at the last adapter position, the footer here. If that position is not
        // laid out, findViewByPosition returns null and the result is empty.
        View last = list.getLayoutManager().findViewByPosition(list.getAdapter().getItemCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    @Test
    public void labelPagePagesJobsWithTokenAndShowsEmptyLabel() {
        CommonAtHomeJobFragment page = open(false);
        assertEquals(5, page.categoryAdapter.getDataCount());
        assertEquals("服务员", page.searchSwitch.getSearchText());
        assertEquals(3, page.labelAdapter.getDataCount());
        // page 1 has 4 of 6 jobs; reaching the end asks for page 2 with the server's token
        page.jobRecycler.scrollToPosition(4);
        waitFor(() -> page.jobMultiAdapter.getDataCount() == 6);
        // With 6 jobs the footer sits at position 6, and scrolling there lays it out so lastText
        // can read it.
        page.jobRecycler.scrollToPosition(6);
        waitFor(() -> "没有更多了".equals(lastText(page.jobRecycler)));

        page.tabRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> page.jobMultiAdapter.getDataCount() == 2);
        page.tabRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();
        // With no jobs the list holds a single child, the empty view, whose second child is the
        // hint.
        waitFor(() -> page.jobMultiAdapter.getDataCount() == 0 && page.jobRecycler.getChildCount() == 1);
        TextView hint = (TextView) ((ViewGroup) page.jobRecycler.getChildAt(0)).getChildAt(1);
        assertEquals("暂无相关职位", hint.getText().toString());
    }

    @Test
    public void tabPageBuildsOneTabPerConfigAndTracesTabClicks() {
        CommonAtHomeJobFragment page = open(true);
        assertEquals(3, page.pagerAdapter.getCount());
        assertEquals(View.VISIBLE, page.tabLayout.getTabAt(0).getCustomView().findViewById(R.id.ivRedDot).getVisibility());
        assertEquals(View.GONE, page.tabLayout.getTabAt(1).getCustomView().findViewById(R.id.ivRedDot).getVisibility());
        assertTrue(page.fragments.get(0) instanceof HomeJobListFragment);
        // The first tab's list loads after the pager creates it, so the test waits for its view
        // and for more than 4 items.
        waitFor(() -> page.fragments.get(0).getView() != null
                && ((RecyclerView) page.fragments.get(0).getView()).getAdapter().getItemCount() > 4);

        ((View) page.tabLayout.getTabAt(1).getCustomView().getParent()).performClick();
        waitFor(() -> page.pager.getCurrentItem() == 1);
        // Tracker records are global, so the check looks for any click record carrying the page's
        // tabEvent.
        assertTrue(QTracker.records().stream().anyMatch(r -> r.event == page.tabEvent && QTracker.CLICK.equals(r.type)));
    }

    private CommonAtHomeJobFragment openTrimmed(int hide) {
        // PageActivity builds the fragment named in its extras, and TrimmedTabPage reads hide as
        // an int argument.
        return open(PageActivity.class, new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra(PageActivity.EXTRA_FRAGMENT, TrimmedTabPage.class.getName()).putExtra("hide", hide));
    }

    @Test
    public void layoutsWithoutAppBarOrEmptyViewShowTheirData() {
        CommonAtHomeJobFragment page = openTrimmed(R.id.appbarLayout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the exposure recheck after the categories
        assertEquals(5, page.categoryAdapter.getDataCount());
        assertEquals(3, page.pagerAdapter.getCount());
        JsonObject info = BackendServer.data("home").getAsJsonObject("info");
        JsonElement tabs = info.remove("tabs"); // the server has no tabs for the page
        try {
            // With no tabs served and no empty view, the pager is hidden rather than shown blank.
            assertEquals(View.GONE, openTrimmed(R.id.empty).pager.getVisibility());
        } finally {
            info.add("tabs", tabs);
        }
    }

    @Test
    public void pullToRefreshReloadsAndIsOffWhileAppBarCollapsed() {
        CommonAtHomeJobFragment page = open(false);
        JsonObject hint = BackendServer.data("home").getAsJsonObject("info")
                .getAsJsonArray("searches").get(0).getAsJsonObject();
        hint.addProperty("hint", "快递员");
        try {
            // Refreshing is switched on the way a swipe would do it, so the wait can see
            // onRefresh's reload end it.
            page.refreshLayout.setRefreshing(true);
            page.onRefresh();
            waitFor(() -> !page.refreshLayout.isRefreshing() && "快递员".equals(page.searchSwitch.getSearchText()));
        } finally {
            hint.addProperty("hint", "服务员");
        }
        // false skips the animation, so the offset changes at once and pull-to-refresh follows the
        // bar state.
        page.appBar.setExpanded(false, false);
        waitFor(() -> !page.refreshLayout.isEnabled());
        page.appBar.setExpanded(true, false);
        waitFor(() -> page.refreshLayout.isEnabled());
    }

    @Test
    public void pickedCityIsShownAndReloadsThePage() {
        CommonAtHomeJobFragment page = open(false);
        assertEquals("选择城市", page.cityText.getText().toString());
        // Moving to tab 1 first makes the reset to tab 0 after the pick visible.
        page.tabRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitFor(() -> page.jobMultiAdapter.getDataCount() == 2);

        page.cityLayout.performClick();
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The picker is built from the very intent the page started, so tapping its list exercises
        // the real pick.
        CitySelectActivity picker = Robolectric.buildActivity(CitySelectActivity.class, pick).setup().get();
        ListView cities = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(cities).performItemClick(2);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result arrives with no data intent, so the page cannot take the city from the
        // result.
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, null);
        assertEquals("广州", page.cityText.getText().toString());
        // A new city reloads the page, which selects tab 0 again and refills its jobs.
        waitFor(() -> page.selectedTab == 0 && page.jobMultiAdapter.getDataCount() >= 4);
    }

    @Test
    public void searchRoutesWithShownHintAndComplaintOpensCustomerService() {
        // Mapping the route to a plain Activity lets ARouter resolve the search path, so the start
        // is recorded.
        ARouter.register("/jobs/search", Activity.class);
        CommonAtHomeJobFragment page = open(false);
        page.searchView.performClick();
        Intent search = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(page.searchSwitch.getSearchText(), search.getStringExtra("searchWord"));
        page.complaintIcon.performClick();
        assertEquals(MQChat.ChatActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signFromCardNeedsLoginThenSignsUpOnServer() throws Exception {
        CommonAtHomeJobFragment page = open(false);
        waitFor(() -> page.jobRecycler.findViewHolderForAdapterPosition(0) != null);
        TextView sign = page.jobRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_job_sign);
        sign.performClick();
        // With no saved user, the tap opens login; the check reads the application shadow.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        DBUtil.saveUser(page.activity, "u1", "t1", "j1");
        sign.performClick();
        waitFor(() -> "已报名".equals(sign.getText().toString()));
        // Reading the job straight from the server proves the sign-up reached it, not just the
        // card text.
        try (InputStream in = new URL(backend.baseUrl() + "jobs/detail?partJobId=101").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"signed\":true"));
        }
    }

    @Test
    public void recommendDialogShowsOnceWhenTheListIsScrolled() {
        CommonAtHomeJobFragment page = open(false);
        assertFalse(SPUtil.isShowRecommendJobDialogToday(page.activity));
        waitFor(() -> page.jobMultiAdapter.getDataCount() > 0);
        waitFor(() -> {
            // Each round scrolls 20 px more until the recommendation popup appears.
            page.jobRecycler.scrollBy(0, 20);
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof RecommendJobPop;
        });
        assertTrue(SPUtil.isShowRecommendJobDialogToday(page.activity));
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CommonAtHomeJobFragment again = open(false);
        again.jobRecycler.scrollBy(0, 50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After reopening and scrolling, no new popup appears, because today's flag is already
        // set.
        assertSame(shown, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void popupsComeOncePerDayInOrder() {
        BackendServer.data("home").getAsJsonObject("subsidy").addProperty("showAct", true);
        CommonAtHomeJobFragment page = open(false);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof SubsidyDialog);
        // The first open shows the subsidy popup and marks it as shown today.
        assertTrue(SPUtil.getTodayHasShowSubsidyDialog(page.activity));

        open(false);
        // The second open skips the subsidy popup and shows the activity popup, storing today's
        // date as yyyy-MM-dd.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ActivityPopWindow);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                SPUtil.getStringPopupValue(page.activity, CommonAtHomeJobFragment.ACTIVITY_DIALOG_TIME_KEY, null));

        open(false);
        // The third open reaches the recommended jobs popup.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof RecommendJobPop);
        PopupWindow last = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // On the fourth open every popup has been shown today, so the recommended popup is built
        // but never shown.
        CommonAtHomeJobFragment again = open(false);
        waitFor(() -> again.jobMultiAdapter.getDataCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertSame(last, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertNotNull(again.recommendJobPop);
        assertFalse(again.recommendJobPop.isShowing());
    }

    @Test
    public void popupImageArrivingAfterTheLauncherIsGoneShowsNothing() {
        JsonObject home = BackendServer.data("home");
        JsonElement pops = home.get("activityPop");
        home.add("activityPop", new JsonArray()); // the start's own popup chain ends at recommended jobs
        try {
            CommonAtHomeJobFragment page = open(false);
            // Kept so its preferences can still be read after the activity is destroyed.
            Activity launcher = page.activity;
            JumpEntity entity = new JumpEntity();
            entity.image = backend.baseUrl() + "homeimg/late.png";
            page.showActivityPop(Collections.singletonList(entity));
            close(); // the user leaves before the main looper runs again
            // the same load joins the popup's one if that still runs, whose answer then comes first
            FutureTarget<Bitmap> same = Glide.with(RuntimeEnvironment.getApplication()).asBitmap().load(entity.image).submit();
            waitFor(same::isDone);
            // Idling now delivers queued callbacks, including the popup's image result, to a page
            // that is already destroyed.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ActivityPopWindow);
            // No window and no stored date show the late image was dropped instead of shown.
            assertNull(SPUtil.getStringPopupValue(launcher, CommonAtHomeJobFragment.ACTIVITY_DIALOG_TIME_KEY, null));
        } finally {
            home.add("activityPop", pops);
        }
    }
}
