/*
 * Bridge handler for "getPreFetchResult": it gives the page the data the app prefetched for it.
 * The handler is bound to one prefetch id. The request params plus that id form a cache key. If
 * the request is still running, the callback is registered with the cache for a later answer.
 * Otherwise the stored result is taken out and sent at once.
 */
package ad.jsbridge

import app.main.common.util.JsonUtil
import com.app.bridge.handler.BridgeHandler
import com.app.offline.log.PreFetchLogger
import com.app.offline.prefetch.PreFetchCache
import com.app.offline.prefetch.PreFetchUtil
import com.app.offline.trace.WebViewTraceInfo
import app.web.bridge.core.JsCallback as CallBackFunction
import com.google.gson.Gson
import com.obdatix.jsbridge.message.RequestMessage
import com.obdatix.offline.info.ReportLog
import com.obdatix.offline.preFetch.entity.FetchParams
import com.obdatix.offline.preFetch.entity.PreFetchResultCallback
import java.util.HashMap

/**
 * 预请求数据获取
 */
class PreFetchResultHandler(private val uniId: String?, private val webViewTraceInfo: WebViewTraceInfo?) : BridgeHandler {
    override fun subscribe(): String {
        return "getPreFetchResult"
    }

    override fun onCall(message: RequestMessage?, callBackFunction: CallBackFunction?) {
        val map = HashMap<String, Any>()
        // Without a prefetch id nothing can match, so the page gets code 1 straight away.
        if (uniId.isNullOrEmpty()){
            map["code"] = 1
            map["msg"] = "没有匹配的需要预请求的url"
            callBackFunction?.onCallBack(Gson().toJson(map))
            return
        }
        // A null message gets no reply at all.
        if (message != null) {
            val params = JsonUtil.GsonToBean(message.params, FetchParams::class.java)
            // The handler's own id overrides whatever the page sent, so the key always belongs to
            // this page's prefetch.
            params.preFetchUniId = uniId
            val preResultKey = PreFetchUtil.getPreFetchLocalDataKey(params)
            // While the request is still running, the page's callback waits in the cache and is
            // answered when the response arrives.
            if (PreFetchCache.getRequestStart(preResultKey)) {
                //进入监听
                val callback = PreFetchResultCallback()
                callback.callBackFunction = callBackFunction
                callback.webViewTraceInfo = webViewTraceInfo
                PreFetchCache.addResponseCallBack(preResultKey, callback)
            } else {
                // Removing the result means it can be read once; a second call with the same key
                // gets the failure reply.
                val preResult = PreFetchCache.removePreResult(preResultKey)
                if (preResult == null) {
                    map["code"] = 1
                    map["msg"] = "获取数据失败"
                    ReportLog("RequestLocalNetworkDataFailure").apply {
                        appendMsg("h5获取原生预请求数据失败").appendUrl(params.preFetchKey)
                        webViewTraceInfo?.let {
                            // The log records the time elapsed since the page's start timestamp,
                            // plus its trace id and offline flag.
                            appendDuration(System.currentTimeMillis() - it.startTimestamp)
                                    .traceId(it.traceId)
                                    .append("isOffline", it.isOffline)
                        }
                        PreFetchLogger.addLog(this)
                    }
                } else {
                    map["code"] = 0
                    map["data"] = preResult
                    // A successful read returns code 0 with the cached result and logs that the
                    // prefetch finished.
                    PreFetchUtil.reportPreFetchFinishLog(params, webViewTraceInfo)
                }
                callBackFunction?.onCallBack(Gson().toJson(map))
            }
        }
    }

}
