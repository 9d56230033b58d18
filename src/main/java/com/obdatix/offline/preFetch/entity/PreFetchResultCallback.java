/*
 * Answers a page that waited for a pre-fetch by turning the result into a JSON envelope for the
 * page's JS callback.
 */
package com.obdatix.offline.preFetch.entity;

import com.app.offline.prefetch.PreFetchUtil;
import com.app.offline.trace.WebViewTraceInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import app.web.bridge.core.JsCallback;

/** A page waiting for a pre-fetch still in flight; answered when the result arrives. */
public class PreFetchResultCallback {
    public JsCallback callBackFunction;
    public WebViewTraceInfo webViewTraceInfo;

    public void onResult(Object result) {
        Map<String, Object> map = new HashMap<>();
        // A null result is the failure case: code 1 with an error message and no finish log. Any
        // other result is code 0, with the result under data.
        if (result == null) {
            map.put("code", 1);
            map.put("msg", "获取数据失败");
        } else {
            map.put("code", 0);
            map.put("data", result);
            PreFetchUtil.reportPreFetchFinishLog(null, webViewTraceInfo);
        }
        if (callBackFunction != null) {
            callBackFunction.onCallBack(new Gson().toJson(map));
        }
    }
}
