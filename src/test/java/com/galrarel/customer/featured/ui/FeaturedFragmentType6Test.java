package com.galrarel.customer.featured.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galrarel.customer.featured.R;
import com.obdatix.backend.BackendServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class FeaturedFragmentType6Test {
    @BeforeClass
    public static void backend() {
        BackendServer.start();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private AppCompatActivity activity;

    private FeaturedFragmentType6 open() throws InterruptedException {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FeaturedFragmentType6 page = new FeaturedFragmentType6();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(() -> page.getAdapter().getDataCount() == 21);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return page;
    }

    @Test
    public void pagesLoadToTheEndAndRefreshReloadsPageOne() throws Exception {
        FeaturedFragmentType6 page = open();
        RecyclerView list = page.mRvFeatured;
        assertEquals("新人专享兼职", ((TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        list.scrollToPosition(21);
        await(() -> page.getAdapter().getDataCount() == 26);
        list.scrollToPosition(26);
        await(() -> page.getPageNum() == 2 && "没有更多了".equals(footerText(list)));

        list.scrollToPosition(0);
        SwipeRefreshLayout swipe = page.mSwipeRefreshLayout;
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing() && page.getAdapter().getDataCount() == 21 && page.getPageNum() == 2);
    }

    private static String footerText(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder footer = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return footer == null ? null : ((TextView) footer.itemView).getText().toString();
    }

    @Test
    public void applyOpensTheCardTarget() throws Exception {
        ARouter.register("/jobs/workdetail", Activity.class);
        FeaturedFragmentType6 page = open();
        RecyclerView.ViewHolder card = page.mRvFeatured.findViewHolderForAdapterPosition(1);
        card.itemView.findViewById(R.id.tv_featured_apply).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("3001", started.getStringExtra("partJobId"));
        assertEquals(card, page.getCurSignHolder());
    }
}
