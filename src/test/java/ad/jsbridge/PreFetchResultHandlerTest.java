package ad.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.app.offline.prefetch.PreFetchCache;
import com.app.offline.prefetch.PreFetchUtil;
import com.app.offline.trace.WebViewTraceInfo;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obdatix.backend.BackendServer;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.offline.preFetch.entity.FetchParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreFetchResultHandlerTest {
    private final BackendServer server = BackendServer.start();
    private final List<String> replies = new ArrayList<>();

    @After
    public void tearDown() {
        server.stop();
    }

    private JsonObject ask(String uniId, String preFetchKey) {
        replies.clear();
        new PreFetchResultHandler(uniId, new WebViewTraceInfo())
                .onCall(new RequestMessage("{\"preFetchKey\":\"" + preFetchKey + "\"}"), replies::add);
        return replies.isEmpty() ? null : JsonParser.parseString(replies.get(0)).getAsJsonObject();
    }

    private static FetchParams preFetch(String uniId, String key) throws InterruptedException {
        FetchParams params = new FetchParams();
        params.preFetchUniId = uniId;
        params.preFetchKey = key;
        PreFetchUtil.preFetch(params);
        for (int i = 0; i < 100 && PreFetchCache.getRequestStart(PreFetchUtil.getPreFetchLocalDataKey(params)); i++) {
            Thread.sleep(50);
        }
        return params;
    }

    @Test
    public void answersThePreFetchedResultOnce() throws Exception {
        assertEquals("没有匹配的需要预请求的url", ask("", "prefetch/jobs").get("msg").getAsString());

        preFetch("page1", "prefetch/jobs");
        JsonObject reply = ask("page1", "prefetch/jobs");
        assertEquals(0, reply.get("code").getAsInt());
        assertEquals(101, reply.getAsJsonObject("data").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("partJobId").getAsInt());
        assertEquals("获取数据失败", ask("page1", "prefetch/jobs").get("msg").getAsString());

        preFetch("page2", "prefetch/none");
        assertEquals(1, ask("page2", "prefetch/none").get("code").getAsInt());
    }

    @Test
    public void answersAWaitingPageWhenTheRequestCompletes() {
        FetchParams params = new FetchParams();
        params.preFetchUniId = "page3";
        params.preFetchKey = "prefetch/jobs";
        String key = PreFetchUtil.getPreFetchLocalDataKey(params);
        PreFetchCache.markRequestStart(key);
        assertNull(ask("page3", "prefetch/jobs"));
        PreFetchCache.onResponse(key, JsonParser.parseString("{\"n\":7}"));
        assertEquals(7, JsonParser.parseString(replies.get(0)).getAsJsonObject().getAsJsonObject("data").get("n").getAsInt());
    }
}
