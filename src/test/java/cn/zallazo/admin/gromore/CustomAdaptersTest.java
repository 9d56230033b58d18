/*
 * Drives the custom network's banner, splash, interstitial, native-express and self-rendered
 * adapters end to end. Setup resets both SDK singletons and initialises mediation with local
 * extras. load then requests an ad by code id and polls the main looper until it gets a loaded ad
 * or an error string. Each test shows its ad and compares the events the ad's listener recorded,
 * in order. The events list is shared by every ad loaded within one test, and JUnit builds a fresh
 * instance, and so a fresh list, for each test method.
 */
package cn.zallazo.admin.gromore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.UnifiedADContainer;

import com.bytedance.sdk.openadsdk.*;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

/** The custom network's adapters as the mediation stand-in loads them by class name. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdaptersTest {
    private Activity activity;
    /**
     * Each entry is the event name followed by Arrays.toString of its arguments, such as "show[]"
     * or a dislike with its two arguments.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void initMediation() {
        // Both singletons are reset so that state left by an earlier test cannot leak into the
        // next. An example is the slot removed in loadFailuresReachTheHost.
        TTAdSdk.reset();
        AdSdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, Object> extra = new HashMap<>();
        extra.put("init_url", "http://127.0.0.1:1/");
        // The wx_appid extra is what the banner test later reads back from
        // AdSdk.getInstance().wxAppId.
        extra.put("wx_appid", "wx1");
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId("5400001")
                .setMediationConfig(new MediationConfig.Builder().setLocalExtra(extra).build()).build(),
                new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                    }

                    @Override
                    public void fail(int code, String msg) {
                        // A failed init raises an AssertionError instead of being ignored.
                        throw new AssertionError(msg);
                    }
                });
    }

    private Object load(Context context, String codeId) throws InterruptedException {
        // A one-slot array lets the anonymous listener store the outcome. It holds either the
        // TTLoadedAd or a "code msg" string, so callers cast to whichever they expect.
        Object[] result = new Object[1];
        new TTAdNative(context).loadAd(new AdSlot.Builder().setCodeId(codeId).build(), new TTAdNative.LoadListener() {
            @Override
            public void onError(int code, String msg) {
                result[0] = code + " " + msg;
            }

            @Override
            public void onAdLoad(TTLoadedAd ad) {
                // The listener is set before result[0] is filled, so every event fired after load
                // returns is recorded.
                ad.setListener((event, args) -> events.add(event + Arrays.toString(args)));
                result[0] = ad;
            }
        });
        // Polls at most 300 rounds, idling the looper and sleeping 10 ms each time. If nothing
        // arrives, it returns null and the caller's cast or assertion fails.
        for (int i = 0; i < 300 && result[0] == null; i++) {
            idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the placeholder's ad block, then its close view. */
    private static void clickAdThenClose(ViewGroup adView) {
        // The express view's first child must be a ViewGroup. Inside it, index 0 is the ad block
        // and index 1 is the close view.
        ViewGroup placeholder = (ViewGroup) adView.getChildAt(0);
        placeholder.getChildAt(0).performClick();
        placeholder.getChildAt(1).performClick();
    }

    @Test
    public void bannerBidsShowsClicksClosesAndTakesBidResults() throws Exception {
        TTLoadedAd ad = (TTLoadedAd) load(activity, "960001");
        assertEquals("wx1", AdSdk.getInstance().wxAppId);
        CustomerBannerLoader loader = (CustomerBannerLoader) ad.loader;
        // The bid price of 12.9 is reported as is, while the win notice holds 12. The loss result
        // passes 7.9 and the loss notice holds 7, the same dropping of the fraction.
        assertEquals(12.9, ad.price, 0);
        assertEquals(Integer.valueOf(12), loader.mBannerAd.winNotice);
        loader.receiveBidResult(false, 7.9, 2, null);
        assertEquals(Integer.valueOf(7), loader.mBannerAd.lossNotice);
        ViewGroup view = (ViewGroup) ad.getExpressAdView();
        activity.setContentView(view);
        idle();
        clickAdThenClose(view);
        assertEquals(Arrays.asList("show[]", "click[]", "close[]"), events);
        // The ad stays ready after its close event and stops being ready only once destroyed.
        assertTrue(ad.isReady());
        ad.destroy();
        assertFalse(ad.isReady());
    }

    @Test
    public void splashShowsInTheClearedContainerForItsSkipTime() throws Exception {
        TTLoadedAd ad = (TTLoadedAd) load(activity, "960005");
        CustomerSplashLoader loader = (CustomerSplashLoader) ad.loader;
        // The 3000 ms skip time is why the looper is advanced by exactly three seconds below
        // before close is expected.
        assertEquals(3000, loader.mSplashAd.getSkipTime());
        FrameLayout container = new FrameLayout(activity);
        // The extra child shows that showAd clears the container first: afterwards it holds only
        // the splash view.
        container.addView(new View(activity));
        ad.showAd(container);
        assertEquals(1, container.getChildCount());
        assertSame(loader.mSplashView, container.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Arrays.asList("show[]", "close[]"), events);
    }

    @Test
    public void interstitialShowsAsADialogWithABottomCloseView() throws Exception {
        TTLoadedAd ad = (TTLoadedAd) load(activity, "960004");
        assertEquals(Integer.valueOf(8), ((CustomInterstitialLoader) ad.loader).mNativeAd.winNotice);
        ad.showAd(activity);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup view = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View close = view.getChildAt(1);
        // The close view is the content's second child and sits at the bottom centre. Clicking it
        // must also dismiss the dialog.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);
        view.getChildAt(0).performClick();
        close.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("show[]", "click[]", "close[]"), events);
    }

    @Test
    public void nativeExpressRendersAViewAndReportsCloseAsDislike() throws Exception {
        TTLoadedAd ad = (TTLoadedAd) load(activity, "960002");
        ViewGroup view = (ViewGroup) ad.getExpressAdView();
        activity.setContentView(view);
        idle();
        clickAdThenClose(view);
        // Closing a native-express ad is reported as a dislike event with two arguments, not as
        // close.
        assertEquals(Arrays.asList("show[]", "click[]", "dislike[1, 信息流关闭]"), events);
    }

    @Test
    public void selfRenderFillsTheFieldsAndWrapsTheRegisteredContainerInItsPlace() throws Exception {
        TTLoadedAd ad = (TTLoadedAd) load(activity, "960003");
        FeedNativeAd feed = (FeedNativeAd) ad.getNativeAd();
        assertEquals("广告 zl-feed-1", feed.getTitle());
        assertEquals(2, feed.getAdImageMode());
        assertEquals(3, feed.getInteractionType());
        // The self-rendered ad bids 0 and its win notice is 0, unlike the banner's 12 and the
        // interstitial's 8.
        assertEquals(0, feed.getBiddingPrice(), 0);
        assertEquals(Integer.valueOf(0), ((CustomNativeLoader) ad.loader).mUnifiedAD.winNotice);
        LinearLayout parent = new LinearLayout(activity);
        FrameLayout container = new FrameLayout(activity);
        TextView title = new TextView(activity);
        container.addView(title);
        parent.addView(new TextView(activity));
        parent.addView(container);
        parent.addView(new TextView(activity));
        activity.setContentView(parent);
        // registerView puts a UnifiedADContainer in the container's place at the same index. The
        // parent keeps three children, and the wrapper in the middle now holds the container.
        feed.registerView(activity, container, Collections.singletonList(title), null, null, new MediationViewBinder());
        assertEquals(3, parent.getChildCount());
        assertTrue(parent.getChildAt(1) instanceof UnifiedADContainer);
        assertSame(parent.getChildAt(1), container.getParent());
        idle();
        // Show fires once the views are laid out, and clicking a registered clickable view, here
        // the title, reports click.
        title.performClick();
        assertEquals(Arrays.asList("show[]", "click[]"), events);
    }

    @Test
    public void loadFailuresReachTheHost() throws Exception {
        // Each code id takes one failure path, and the host sees code and message joined by a
        // space. The paths are an empty position id, a context that is not an Activity, a slot
        // with no ad, and a lost bid.
        assertEquals("-1 posId is empty", load(activity, "960007"));
        assertEquals("-1 context not cast Activity", load(activity.getApplicationContext(), "960001"));
        assertEquals("10 no ad", load(activity, "960006"));
        // The removal lasts only for this test, because setup calls AdSdk.reset before the next
        // one.
        AdSdk.getInstance().slots.remove("zl-feed-1"); // the self-rendered slot's source has no ad
        assertEquals("10 no ad", load(activity, "960003"));
        assertEquals("20001 bid lost", load(activity, "960009"));
    }
}
