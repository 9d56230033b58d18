/*
 * Starts a page's pre-fetch GET and routes its outcome into PreFetchCache under a key built from
 * the page's ids; reportPreFetchFinishLog logs when a page has received the data.
 */
package com.app.offline.prefetch;

import android.text.TextUtils;

import com.app.offline.log.PreFetchLogger;
import com.app.offline.trace.WebViewTraceInfo;
import com.google.gson.JsonElement;
import com.obdatix.http.ServiceFactory;
import com.obdatix.offline.info.ReportLog;
import com.obdatix.offline.preFetch.entity.FetchParams;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/** Starts a page's pre-fetch request and keys its result. */
public class PreFetchUtil {

    public interface PreFetchApi {
        @GET
        Observable<JsonElement> fetch(@Url String url, @QueryMap Map<String, String> params);
    }

    public static String getPreFetchLocalDataKey(FetchParams params) {
        // For example, preFetchUniId 7 with preFetchKey "/job" gives "7|/job"; clear and the page
        // must build the same key.
        return params.preFetchUniId + "|" + params.preFetchKey;
    }

    /** Called by the page opener for a page opened with fetchParams. */
    public static void preFetch(FetchParams params) {
        if (params == null || TextUtils.isEmpty(params.preFetchKey)) {
            // Nothing is marked for an empty key, so a page asking later gets null at once.
            return;
        }
        String key = getPreFetchLocalDataKey(params);
        // The key is marked before the request starts, so a page asking right away waits instead
        // of getting null.
        PreFetchCache.markRequestStart(key);
        // preFetchKey is the request URL. Success and failure both call onResponse on an io
        // thread, and failure passes null.
        ServiceFactory.create(PreFetchApi.class)
                .fetch(params.preFetchKey, params.params == null ? new HashMap<>() : params.params)
                .subscribeOn(Schedulers.io())
                .subscribe(data -> PreFetchCache.onResponse(key, data), e -> PreFetchCache.onResponse(key, null));
    }

    public static void reportPreFetchFinishLog(FetchParams params, WebViewTraceInfo traceInfo) {
        ReportLog log = new ReportLog("RequestLocalNetworkDataSuccess").appendMsg("h5获取原生预请求数据成功")
                .appendUrl(params == null ? null : params.preFetchKey);
        if (traceInfo != null) {
            // Time in ms since the trace's startTimestamp.
            log.appendDuration(System.currentTimeMillis() - traceInfo.startTimestamp)
                    .traceId(traceInfo.traceId).append("isOffline", traceInfo.isOffline);
        }
        PreFetchLogger.addLog(log);
    }
}
