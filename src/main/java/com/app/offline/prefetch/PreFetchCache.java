/*
 * Hands each pre-fetched result from its request to the page that wants it, under one class-wide
 * lock. A page asking while the key is in flight queues its callback, and a page asking later
 * takes the stored result at once. onResponse either serves the queue or stores the result, and a
 * stored result is removed when it is handed out.
 */
package com.app.offline.prefetch;

import com.obdatix.offline.preFetch.entity.FetchParams;
import com.obdatix.offline.preFetch.entity.PreFetchResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Pre-fetch requests by key: those in flight, the pages waiting for them, and finished results,
 * each handed over once.
 */
public class PreFetchCache {
    private static final Set<String> requesting = new HashSet<>();
    private static final Map<String, Object> results = new HashMap<>();
    private static final Map<String, List<PreFetchResultCallback>> callbacks = new HashMap<>();

    public static synchronized void markRequestStart(String key) {
        requesting.add(key);
        // Drops a result left from an earlier run of the same key, so a new request never serves
        // an older result.
        results.remove(key);
    }

    public static synchronized boolean getRequestStart(String key) {
        return requesting.contains(key);
    }

    public static void addResponseCallBack(String key, PreFetchResultCallback callback) {
        synchronized (PreFetchCache.class) {
            if (requesting.contains(key)) {
                List<PreFetchResultCallback> list = callbacks.get(key);
                if (list == null) {
                    callbacks.put(key, list = new ArrayList<>());
                }
                list.add(callback);
                return;
            }
        }
        // Runs outside the lock; with no request in flight and no stored result it answers null,
        // for example after a failed request.
        callback.onResult(removePreResult(key));
    }

    public static synchronized Object removePreResult(String key) {
        return results.remove(key);
    }

    /** The request finished; result is null when it failed. */
    public static void onResponse(String key, Object result) {
        List<PreFetchResultCallback> waiting;
        synchronized (PreFetchCache.class) {
            if (!requesting.remove(key)) {
                // Responses for keys that are not in flight, such as after clear, are ignored.
                return;
            }
            waiting = callbacks.remove(key);
            // The result is stored only when nobody waited and the request succeeded; all waiters
            // get the same result, so nothing is kept for later.
            if (waiting == null && result != null) {
                results.put(key, result);
            }
        }
        // Callbacks run outside the lock on the response's thread, so they may call back into this
        // class.
        if (waiting != null) {
            for (PreFetchResultCallback callback : waiting) {
                callback.onResult(result);
            }
        }
    }

    /** Drops the page's request, result and waiting callbacks. */
    public static synchronized void clear(FetchParams params) {
        String key = PreFetchUtil.getPreFetchLocalDataKey(params);
        requesting.remove(key);
        results.remove(key);
        callbacks.remove(key);
    }
}
