/*
 * Tests PreFetchResultHandler in two ways. The first goes the way a page does, through a
 * BaseWebActivity opened with fetchParams and asked over the web bridge. The second calls the
 * handler directly with a request message. Each test gets its own backend server. Cache entries
 * are keyed by PreFetchUtil.getPreFetchLocalDataKey of the uniId and preFetchKey, so the waiting
 * and marking here use the same key the handler reads.
 */
package ad.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.app.offline.prefetch.PreFetchCache;
import com.app.offline.prefetch.PreFetchUtil;
import com.app.offline.trace.WebViewTraceInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.backend.BackendServer;
import com.obdatix.common.R;
import com.obdatix.common.jsbridge.QtsWebView;
import com.obdatix.common.ui.BaseWebActivity;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.offline.preFetch.entity.FetchParams;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreFetchResultHandlerTest {
    /**
     * A field initialiser, so each test's fresh instance starts its own server, which tearDown
     * stops.
     */
    private final BackendServer server = BackendServer.start();
    private final List<String> replies = new ArrayList<>();

    @After
    public void tearDown() {
        server.stop();
    }

    private static FetchParams params(String uniId, String key) {
        FetchParams params = new FetchParams();
        params.preFetchUniId = uniId;
        params.preFetchKey = key;
        return params;
    }

    private static void awaitFetch(FetchParams params) throws InterruptedException {
        // Sleeps in 50 ms steps for up to about five seconds while the request is still marked
        // started, and returns quietly if it never finishes.
        for (int i = 0; i < 100 && PreFetchCache.getRequestStart(PreFetchUtil.getPreFetchLocalDataKey(params)); i++) {
            Thread.sleep(50);
        }
    }

    /** Asks as the page does, through the web view's bridge; returns the reply. */
    private static JSONObject askPage(QtsWebView web) throws Exception {
        // data is itself a JSON string, hence the doubled escaping.
        web.handleMessage("{\"handlerName\":\"getPreFetchResult\",\"data\":\"{\\\"preFetchKey\\\":\\\"prefetch/jobs\\\"}\",\"callbackId\":\"cb\"}");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The argument between the first '(' and the last ')' is a JSON string literal; its
        // message's responseData is again a JSON string, parsed into the returned object.
        String message = (String) new JSONTokener(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).nextValue();
        return new JSONObject(new JSONObject(message).getString("responseData"));
    }

    private JsonObject ask(String uniId, String preFetchKey) {
        replies.clear();
        new PreFetchResultHandler(uniId, new WebViewTraceInfo())
                .onCall(new RequestMessage("{\"preFetchKey\":\"" + preFetchKey + "\"}"), replies::add);
        // Returns null when the handler has not answered yet.
        return replies.isEmpty() ? null : JsonParser.parseString(replies.get(0)).getAsJsonObject();
    }

    @Test
    public void pageOpenedWithFetchParamsTakesThePreFetchedResultOnce() throws Exception {
        FetchParams params = params("page1", "prefetch/jobs");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseWebActivity.class)
                .putExtra("prdUrl", server.baseUrl() + "pages/home").putExtra("fetchParams", params);
        BaseWebActivity activity = Robolectric.buildActivity(BaseWebActivity.class, intent).setup().get();
        awaitFetch(params);
        QtsWebView web = (QtsWebView) ((ViewGroup) activity.findViewById(R.id.ll_webview_container)).getChildAt(0);
        JSONObject reply = askPage(web);
        assertEquals(0, reply.getInt("code"));
        assertEquals(101, reply.getJSONObject("data").getJSONObject("data").getJSONArray("list").getJSONObject(0).getInt("partJobId"));
        // The second ask fails, so the prefetched result is handed out only once.
        assertEquals("获取数据失败", askPage(web).getString("msg"));
    }

    @Test
    public void answersWithoutIdWhileInFlightAndWithoutData() throws Exception {
        assertEquals("没有匹配的需要预请求的url", ask("", "prefetch/jobs").get("msg").getAsString());

        String key = PreFetchUtil.getPreFetchLocalDataKey(params("page3", "prefetch/jobs"));
        PreFetchCache.markRequestStart(key);
        // While the key is marked started the handler holds back its answer; onResponse then
        // delivers it to the same callback, under data.
        assertNull(ask("page3", "prefetch/jobs"));
        PreFetchCache.onResponse(key, JsonParser.parseString("{\"n\":7}"));
        assertEquals(7, JsonParser.parseString(replies.get(0)).getAsJsonObject().getAsJsonObject("data").get("n").getAsInt());

        FetchParams missing = params("page2", "prefetch/none");
        PreFetchUtil.preFetch(missing);
        awaitFetch(missing);
        // A finished prefetch of prefetch/none leaves nothing to return, so the ask gets the
        // failure message.
        assertEquals("获取数据失败", ask("page2", "prefetch/none").get("msg").getAsString());
    }
}
