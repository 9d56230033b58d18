/*
 * Drives AdBridge through onCall with request messages built from a method name and params, and
 * collects each reply string in order. The tests check those replies together with the views,
 * dialogs and trace records the calls leave behind. Every test resets TTAdSdk and AdSdk and builds
 * a fresh activity and bridge. Most tests call initSDK with consent first, so later calls reach
 * the ad SDK. Asynchronous replies are awaited by pumping the main looper, and two tests start the
 * backend server to open the launcher or a web page.
 */
package ad.jsbridge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.zallazo.admin.AdSdk;

import com.app.base.BuildConfigValues;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.backend.BackendServer;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.MainFragmentActivity;
import com.obdatix.jsbridge.message.RequestMessage;
import com.qtshe.qtracker.QTracker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import app.main.common.ad.manager.AdSizeUtil;

/** The "ad" bridge handler driven with the page's messages, over the mediation stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    private Activity activity;
    private AdBridge bridge;
    /**
     * reply(i) parses the i-th entry, so after a clear the indexes start again at 0.
     */
    private final List<String> replies = new ArrayList<>();

    @Before
    public void setUp() {
        TTAdSdk.reset();
        AdSdk.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new AdBridge(activity);
    }

    private void call(String method, Object params) throws Exception {
        // The body is a JSON string holding method and params, the same shape a page puts in a
        // bridge message's data, and replies::add appends each answer.
        bridge.onCall(new RequestMessage(new JSONObject().put("method", method).put("params", params).toString()), replies::add);
    }

    private static JSONObject params(Object... pairs) throws Exception {
        JSONObject json = new JSONObject();
        // Arguments alternate key and value, e.g. params("show", false) gives {"show":false}; an
        // odd count throws on the last key.
        for (int i = 0; i < pairs.length; i += 2) {
            json.put((String) pairs[i], pairs[i + 1]);
        }
        return json;
    }

    private static String adData(String positionId) throws Exception {
        // adData travels as a JSON string, not as a nested object.
        return params("positionId", positionId).toString();
    }

    private JSONObject reply(int index) throws Exception {
        return new JSONObject(replies.get(index));
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Drains the main looper in 10 ms steps for about three seconds, then asserts, so a
        // condition that is still false fails here.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void initSdk() throws Exception {
        SPUtil.setPrivacy(activity, true);
        call("initSDK", params("adAppId", "5400001"));
        replies.clear();
    }

    private static QTracker.Record lastTrace() {
        List<QTracker.Record> records = QTracker.records();
        return records.get(records.size() - 1);
    }

    @Test
    public void initSdkStartsMediationOnceAfterPrivacyConsent() throws Exception {
        SPUtil.setPrivacy(activity, false);
        call("initSDK", params("adAppId", "5400001"));
        // An empty adAppId gets its own message even without consent, so the id is checked before
        // consent.
        assertEquals(-2, reply(0).getInt("code"));
        assertEquals("用户未同意隐私协议", reply(0).getString("msg"));
        call("initSDK", params("adAppId", ""));
        assertEquals("参数异常，adAppId为空", reply(1).getString("msg"));
        SPUtil.setPrivacy(activity, true);
        BuildConfigValues.wechatAppid = "wx-test";
        call("initSDK", params("adAppId", "5400001"));
        call("initSDK", params("adAppId", "5400001"));
        assertTrue(reply(2).getBoolean("data"));
        assertTrue(reply(3).getBoolean("data"));
        // Both consented calls reply true, yet the mediation SDK is initialised only once.
        assertEquals(1, TTAdSdk.initCount);
        // AdSdk finishes its init after the replies, so the test waits before checking the base
        // url and the app id copied from BuildConfigValues.
        waitUntil(() -> AdSdk.getInstance().inited);
        assertEquals("https://ad.baihemob.com", AdSdk.getInstance().baseHttp);
        assertEquals("wx-test", AdSdk.getInstance().wxAppId);
    }

    /** Starts the launcher; answers the privacy dialog it shows, or null when it shows none. */
    private static AlertDialog startLauncher() {
        Robolectric.buildActivity(MainFragmentActivity.class).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? (AlertDialog) latest : null;
    }

    @Test
    public void launcherAsksForPrivacyUntilAgreedAndAgreementLetsAdsStart() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            // Declining leaves consent unset: initSDK still replies -2, and the next launcher asks
            // again.
            startLauncher().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            call("initSDK", params("adAppId", "5400001"));
            assertEquals(-2, reply(0).getInt("code"));
            Button agree = startLauncher().getButton(DialogInterface.BUTTON_POSITIVE);
            assertEquals("同意", agree.getText().toString());
            agree.performClick();
            // Runs whatever the agree click posted to the main thread before initSDK is called.
            shadowOf(Looper.getMainLooper()).idle();
            call("initSDK", params("adAppId", "5400001"));
            assertTrue(reply(1).getBoolean("data"));
            call("showBottomAd", params("adDataList", new JSONArray().put(params("positionId", "960001")), "width", 375, "height", 60, "marginBottom", 0));
            waitUntil(() -> replies.size() == 3);
            assertTrue(reply(2).getBoolean("data"));
            // Once consent is given, a fresh launcher shows no dialog.
            assertNull(startLauncher());
        } finally {
            server.stop();
        }
    }

    private static View findText(View view, String text) {
        // Depth-first search for the first TextView whose text equals the string; returns null
        // when none does.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private void showBanner(String remark) throws Exception {
        // Clearing before and after keeps each banner's reply out of the next wait and out of
        // later indexes.
        replies.clear();
        JSONObject contentData = params("positionId", "banner-show", "remark", remark, "distinctFields", params("jobId", 7));
        call("showBottomAd", params("adDataList", new JSONArray().put(params("positionId", "960001")),
                "width", 375, "height", 60, "marginBottom", 0, "ptpContentDataList", new JSONArray().put(contentData)));
        waitUntil(() -> replies.size() == 1);
        replies.clear();
    }

    @Test
    public void bannerClickIsTheLastClickThatInitInfoCarries() throws Exception {
        initSdk();
        showBanner("first");
        // Only the first banner is clicked, through its label text; the second is just shown, yet
        // InitInfoHandler still reports the first one's remark and jobId.
        findText(activity.findViewById(android.R.id.content), "广告").performClick();
        call("closeAd", params("type", "banner"));
        showBanner("exposed only");
        // Called with a null message, InitInfoHandler answers into the cleared replies as reply 0.
        new InitInfoHandler(activity, null).onCall(null, replies::add);
        JSONObject info = reply(0).getJSONObject("data");
        assertEquals("first", info.getString("remark"));
        assertEquals(7, info.getJSONObject("distinctFields").getInt("jobId"));
    }

    @Test
    public void bottomBannerIsPinnedScaledTracedHiddenAndClosed() throws Exception {
        initSdk();
        call("showBottomAd", params("adDataList", new JSONArray().put(params("positionId", "960001")),
                "width", 375, "height", 60, "marginBottom", 10,
                "ptpContentDataList", new JSONArray().put(params("positionId", "banner-show"))));
        waitUntil(() -> replies.size() == 1);
        assertTrue(reply(0).getBoolean("data"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last child added to the content frame.
        View banner = content.getChildAt(content.getChildCount() - 1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // Width, height and bottom margin are the page's numbers scaled from a 375-wide design by
        // get375RatioSize.
        assertEquals(AdSizeUtil.get375RatioSize(activity, 375), params.width);
        assertEquals(AdSizeUtil.get375RatioSize(activity, 60), params.height);
        assertEquals(AdSizeUtil.get375RatioSize(activity, 10), params.bottomMargin);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        // Showing records an exposure whose event id is the positionId given in
        // ptpContentDataList.
        assertEquals(QTracker.EXPOSURE, lastTrace().type);
        assertEquals("banner-show", lastTrace().event.getEventId());
        // Hiding sets the banner GONE and keeps it attached; closeAd then removes it from its
        // parent.
        call("showAndHideAd", params("type", "banner", "show", false));
        assertEquals(View.GONE, banner.getVisibility());
        call("closeAd", params("type", "banner"));
        assertNull(banner.getParent());
        call("showBottomAd", params("adDataList", new JSONArray().put(params("positionId", "960006")),
                "width", 375, "height", 60, "marginBottom", 0));
        waitUntil(() -> replies.size() == 4);
        // Replies 1 and 2 answer the hide and close calls, and the show for 960006 answers false.
        assertFalse(reply(3).getBoolean("data"));
    }

    @Test
    public void preloadedInterstitialIsShownOnceAndCloseStopsALoadInFlight() throws Exception {
        initSdk();
        call("preLoadAd", params("type", "interstitial", "adData", adData("960002"), "width", 300));
        waitUntil(() -> replies.size() == 1);
        assertTrue(reply(0).getBoolean("data"));
        // A preload stores its AdLoadInfo in loadedAds under the positionId.
        AdLoadInfo preloaded = bridge.loadedAds.get("960002");
        call("showInterstitialAd", params("adData", adData("960002"), "width", 300, "countdownClose", 3));
        // Showing consumes the stored entry, and the dialog hosts the very express view that was
        // preloaded.
        assertFalse(bridge.loadedAds.containsKey("960002"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertSame(dialog.getWindow().getDecorView(), preloaded.getExpressAdView().getRootView());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the dialog answers the show call with false once the looper drains.
        assertFalse(reply(1).getBoolean("data"));
        call("preLoadAd", params("type", "banner"));
        assertEquals(-1, reply(2).getInt("code"));
        call("showInterstitialAd", params("adData", adData("960002"), "width", 300));
        call("closeAd", params("type", "interstitial"));
        // A show with nothing preloaded starts a load that closeAd cuts short: replies 3 and 4 are
        // true and false, and no new dialog opens.
        waitUntil(() -> replies.size() == 5);
        assertTrue(reply(3).getBoolean("data"));
        assertFalse(reply(4).getBoolean("data"));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    private void showVideoThenClose(Duration watched) throws Exception {
        call("showVideoAd", params("adData", adData("960008"), "ptpCloseData", params("positionId", "video-close").toString()));
        // The first idle opens the video dialog; idleFor then advances the main looper's clock by
        // the watched time before close is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(watched);
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
    }

    @Test
    public void rewardVideoAnswersOnceWithTheRewardWhenClosed() throws Exception {
        initSdk();
        showVideoThenClose(Duration.ofSeconds(5));
        assertEquals(1, replies.size());
        // Five seconds earns a true reply, and the close trace uses the ptpCloseData positionId
        // and carries adDuration.
        assertTrue(reply(0).getBoolean("data"));
        assertEquals("video-close", lastTrace().event.getEventId());
        assertTrue(lastTrace().event.distinctFields.containsKey("adDuration"));
        showVideoThenClose(Duration.ofSeconds(1));
        assertEquals(2, replies.size());
        // After one second the second close answers false, and still answers only once.
        assertFalse(reply(1).getBoolean("data"));
    }

    @Test
    public void pageMessageReachesTheAdHandlerThroughTheWebBridge() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Intent intent = new Intent(activity, BaseWebActivity.class).putExtra("prdUrl", server.baseUrl() + "pages/home");
            Activity page = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
            QtsWebView web = (QtsWebView) ((ViewGroup) page.findViewById(com.obdatix.common.R.id.ll_webview_container)).getChildAt(0);
            // handlerName ad routes the message to the ad handler, callbackId cb1 tags the answer,
            // and data carries the request as a JSON string.
            web.handleMessage(new JSONObject().put("handlerName", "ad").put("callbackId", "cb1")
                    .put("data", params("method", "showAndHideAd", "params", params("type", "banner", "show", false)).toString()).toString());
            waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb1"));
            String js = shadowOf(web).getLastEvaluatedJavascript();
            // The answer comes back as evaluated JavaScript; the argument between the first '('
            // and the last ')' is a JSON string literal holding responseId and responseData.
            JSONObject message = new JSONObject((String) new JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue());
            assertEquals("cb1", message.getString("responseId"));
            assertEquals(0, new JSONObject(message.getString("responseData")).getInt("code"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void malformedCallsAndCallsAfterHostDestroy() throws Exception {
        // A request without method, an unknown method and adData that is not JSON each get an
        // immediate reply, even before initSDK.
        bridge.onCall(new RequestMessage("{\"params\":{}}"), replies::add);
        assertEquals("参数异常，method为空", reply(0).getString("msg"));
        call("playMusic", params());
        assertEquals(-1, reply(1).getInt("code"));
        assertEquals("方法未实现", reply(1).getString("msg"));
        call("preLoadAd", params("type", "interstitial", "adData", "not json", "width", 300));
        assertEquals(-1, reply(2).getInt("code"));
        initSdk();
        call("preLoadAd", params("type", "interstitial", "adData", adData("960002"), "width", 300));
        waitUntil(() -> replies.size() == 1);
        AdLoadInfo preloaded = bridge.loadedAds.get("960002");
        assertTrue(preloaded.ad.isReady());
        // onHostDestroy releases the preloaded ad, so it is no longer ready, and a later closeAd
        // sends no reply.
        bridge.onHostDestroy();
        assertFalse(preloaded.ad.isReady());
        call("closeAd", params("type", "banner"));
        assertEquals(1, replies.size());
    }
}
