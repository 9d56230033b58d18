/*
 * Exercises the featured list page hosted in PageActivity against a local backend. open starts the
 * activity with the fragment's class name and checks that a progress dialog shows until the first
 * 21 items arrive. Tests then drive paging, pull-to-refresh and the apply button, reading rows
 * through text. They wait with await, which alternates looper time with real sleeps so background
 * network results can reach the main thread.
 */
package com.galrarel.customer.featured.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galrarel.customer.featured.R;
import com.obdatix.backend.BackendServer;
import com.obdatix.login.LoginActivity;
import com.obdatix.common.commonpage.PageActivity;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.util.DBUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeaturedFragmentType6Test {
    private PageActivity activity;

    @BeforeClass
    public static void backend() {
        // The backend and the detail route are set up once for the class, since every first-page
        // load and card tap depends on them.
        BackendServer.start();
        ARouter.register("/jobs/workdetail", Activity.class);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 200 rounds of 20 ms looper time plus a 10 ms sleep. The final assert fails
        // the test if the condition never became true.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private FeaturedFragmentType6 open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageActivity.class)
                .putExtra(PageActivity.EXTRA_FRAGMENT, FeaturedFragmentType6.class.getName());
        activity = Robolectric.buildActivity(PageActivity.class, intent).setup().get();
        // PageActivity puts the fragment named in EXTRA_FRAGMENT into the content view, so it is
        // found by that id.
        FeaturedFragmentType6 page = (FeaturedFragmentType6) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The first page gives the adapter a data count of 21, and the progress dialog must be
        // dismissed by then.
        await(() -> page.getAdapter().getDataCount() == 21);
        assertFalse(progress.isShowing());
        return page;
    }

    private static String text(RecyclerView list, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // An id of 0 reads the item view itself as a TextView, as for the footer row. A row not
        // yet bound gives null, which lets await keep polling.
        return holder == null ? null : ((TextView) (id == 0 ? holder.itemView : holder.itemView.findViewById(id))).getText().toString();
    }

    @Test
    public void pagesLoadToTheEndAndRefreshReloadsPageOne() throws Exception {
        FeaturedFragmentType6 page = open();
        RecyclerView list = page.mRvFeatured;
        // Row 0 is a header whose first child holds the section title, so it is read directly
        // rather than through text.
        assertEquals("新人专享兼职", ((TextView) ((ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals("商场周末促销员", text(list, 1, R.id.tv_featured_title));
        // Scrolling to position 21 loads the next page, growing the count from 21 to 26. At
        // position 26 the footer then shows its no-more text while pageNum is 2.
        list.scrollToPosition(21);
        await(() -> page.getAdapter().getDataCount() == 26);
        list.scrollToPosition(26);
        await(() -> page.getPageNum() == 2 && "没有更多了".equals(text(list, 26, 0)));

        list.scrollToPosition(0);
        SwipeRefreshLayout swipe = page.mSwipeRefreshLayout;
        swipe.setRefreshing(true);
        // setRefreshing does not call the refresh listener, so the listener is read by reflection
        // and onRefresh is called by hand, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh must end with the spinner off, the first page's 21 items and pageNum at 2.
        await(() -> !swipe.isRefreshing() && page.getAdapter().getDataCount() == 21 && page.getPageNum() == 2);
    }

    @Test
    public void applyOnCardOpensItsTargetAndShowsAppliedAfterSignUp() throws Exception {
        FeaturedFragmentType6 page = open();
        RecyclerView.ViewHolder card = page.mRvFeatured.findViewHolderForAdapterPosition(1);
        TextView button = card.itemView.findViewById(R.id.tv_featured_apply);
        button.performClick();
        // With no signed-in user, the card's apply button opens its target, and partJobId travels
        // as a string extra.
        assertEquals("3001", shadowOf(activity).getNextStartedActivity().getStringExtra("partJobId"));

        // With today's activity type set to "11" and a saved user, apply signs up directly. The
        // card's button then shows the applied text and is disabled.
        activity.getSharedPreferences("activity_type", Context.MODE_PRIVATE).edit().putString("today_activity_type", "11").commit();
        DBUtil.saveUser(activity, "10001", "token", null);
        WorkEntity work = new WorkEntity();
        work.setPartJobId(3001);
        page.apply(work);
        await(() -> "已报名".equals(button.getText().toString()) && !button.isEnabled());
    }

    @Test
    public void applyOpensDetailUnlessDirectApplyDayAndDropsQuickRepeats() throws Exception {
        FeaturedFragmentType6 page = open();
        WorkEntity work = new WorkEntity();
        work.setPartJobId(3002);
        work.setAlgorithmStrategyId("s1");
        // The second call arrives within the repeat window and is dropped, so only one detail
        // intent is started.
        page.apply(work);
        page.apply(work);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(3002L, detail.getLongExtra("partJobId", 0));
        assertEquals("s1", detail.getStringExtra("algorithmStrategyId"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 600 ms of looper time clears that window. With the direct-apply type set but no saved
        // user, apply now opens login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        activity.getSharedPreferences("activity_type", Context.MODE_PRIVATE).edit().putString("today_activity_type", "11").commit();
        page.apply(work);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
