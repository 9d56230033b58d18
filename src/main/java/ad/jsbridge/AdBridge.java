/*
 * Bridges ad requests from a web page's JavaScript bridge, subscribed under "ad", to banner,
 * interstitial and rewarded-video managers hosted by one Activity, and answers through each
 * request's JsCallback with a JSON ResponseMessage. The two-argument onCall extracts "method" and
 * "params", and the three-argument onCall creates managers on demand and dispatches by method
 * name. Interstitials can be preloaded into loadedAds, keyed by position id, and
 * showInterstitialAd consumes a stored entry once. The closed flags let a close or hide request
 * made while a load is still running stop the ad from being shown when the load finishes.
 * onHostDestroy releases managers and stored loads and marks the bridge destroyed, after which
 * dispatch does nothing.
 */
package ad.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.entity.AdLoadInfo;
import com.obdatix.common.ui.ad.AdInitUtil;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;
import com.qtshe.mobile.qpm.QPM;
import com.qtshe.mobile.qpm.bean.SDKBean;
import com.qtshe.qtracker.entity.EventEntity;

import app.web.bridge.core.JsCallback;
import app.main.adsdk.listener.BannerAdListener2;
import app.main.adsdk.listener.InterstitialAdListener;
import app.core.common.ui.ad.AdInitCallback;
import app.main.common.ad.manager.AdSizeUtil;
import app.main.common.ad.manager.BannerAdManager;
import app.main.common.ad.manager.InterstitialAdManager;
import app.main.common.ad.manager.VideoAdManager;
import app.main.common.util.JsonUtil;
import com.obdatix.common.trace.event.EventTracker;
import com.app.bridge.handler.BridgeHandler;
import app.log.AdLogger;
import app.gson.helper.util.JsonHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBridge implements BridgeHandler {

    /**
     * Host screen, used to build the managers, to scale sizes, to find the content view for the
     * banner and to decide whether calls are still served.
     */
    public final Activity activity;
    /**
     * Created by the three-argument onCall before any method runs, so the handlers call it without
     * null checks; onHostDestroy still checks, since no call may have arrived.
     */
    public InterstitialAdManager interstitialAd;
    /**
     * Created alongside interstitialAd on the first dispatch, whatever the method.
     */
    public BannerAdManager bannerAd;
    /**
     * Created only when showVideoAd is dispatched, so it stays null if no video was requested.
     */
    public VideoAdManager videoAd;
    /**
     * Preloaded interstitial results by position id, created on the first preload; values may be
     * null, and showInterstitialAd removes the entry it uses.
     */
    public Map<String, AdLoadInfo> loadedAds;
    /**
     * Set by onHostDestroy; once true, isUnavailable makes dispatch return without replying.
     */
    public boolean destroyed;
    /**
     * Set by closeAd and cleared at the start of showInterstitialAd; checked when a load
     * completes, so a close that arrives mid-load suppresses the show.
     */
    public boolean interstitialClosedFlag;
    /**
     * Set by closeAd or by showAndHideAd with show false, cleared at the start of showBottomAd,
     * and checked when a banner load completes.
     */
    public boolean bannerClosedFlag;

    public AdBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * True once destroyed or while the activity is finishing or destroyed; a null activity is not
     * treated as unavailable.
     */
    private boolean isUnavailable() {
        if (destroyed) {
            return true;
        }
        return activity != null && (activity.isFinishing() || activity.isDestroyed());
    }

    /**
     * Reads the required "width" and "height" (getInt throws JSONException if either is missing),
     * converts each with AdSizeUtil.get375RatioSize and overwrites the config only when the result
     * is positive, so a result of 0 keeps the size from adData. Returns null for a null config,
     * which makes showBottomAd skip the load.
     */
    private AdConfigEntity scaleAdSize(JSONObject params, AdConfigEntity adConfig) throws JSONException {
        if (adConfig != null) {
            int bottomWidth = params.getInt("width");
            int bottomHeight = params.getInt("height");
            bottomWidth = AdSizeUtil.get375RatioSize(activity, bottomWidth);
            if (bottomWidth > 0) {
                adConfig.setAdWidth(bottomWidth);
            }
            bottomHeight = AdSizeUtil.get375RatioSize(activity, bottomHeight);
            if (bottomHeight > 0) {
                adConfig.setAdHeight(bottomHeight);
            }
            return adConfig;
        }
        return null;
    }

    /**
     * Loads an interstitial without showing it and keeps the result for a later showInterstitialAd
     * with the same position id. Replies true once loaded, false on load error or SDK init
     * failure, and code -1 with the exception text if parsing throws, for example when "adData" or
     * "width" is absent.
     */
    private void loadInterstitial(JSONObject params, JsCallback callback) {
        try {
            // Created here on first use; showInterstitialAd treats a null map as having no
            // preloads.
            if (loadedAds == null) {
                loadedAds = new HashMap<>(2);
            }
            // The listener reads this config's position id as the map key when the load completes.
            AdConfigEntity adConfig = parseAdConfig(params);
            interstitialAd.loadInterstitialAd(adConfig, new InterstitialAdListener() {
                        @Override
                        public void onAdLoad(@Nullable AdLoadInfo adLoadInfo) {
                            super.onAdLoad(adLoadInfo);
                            // A second preload for the same position replaces the earlier entry,
                            // which is destroyed. The stored value may be null.
                            AdLoadInfo replaced = loadedAds.put(adConfig.getPositionId(), adLoadInfo);
                            if (replaced != null) {
                                replaced.destroy();
                            }
                            callback.onCallBack(buildDataResponse(true));
                        }

                        @Override
                        public void onAdLoadError(@Nullable Integer errorCode, @Nullable String errorMsg) {
                            super.onAdLoadError(errorCode, errorMsg);
                            callback.onCallBack(buildDataResponse(false));
                        }

                        @Override
                        public void onSdkInitFailed() {
                            super.onSdkInitFailed();
                            callback.onCallBack(buildDataResponse(false));
                        }
                    }
            );
        } catch (Exception e) {
            callback.onCallBack(buildResponse(-1, "参数解析异常" + e.getMessage(), null));
        }
    }

    /**
     * Deserializes the "adData" string and sets only the width, from the required "width" value;
     * any exception propagates to the caller's catch.
     */
    private AdConfigEntity parseAdConfig(JSONObject params) throws JSONException {
        AdConfigEntity adConfig = JsonUtil.GsonToBean(params.getString("adData"), AdConfigEntity.class);
        int width = params.getInt("width");
        // 按 375 宽度比例换算成屏幕上的广告宽度
        adConfig.setAdWidth(AdSizeUtil.get375RatioSize(activity, width));
        return adConfig;
    }


    /**
     * Entry point from the bridge: the request's params string must be a JSON object holding
     * "method" and, optionally, "params". A missing or empty method gets code -1.
     */
    @Override
    public void onCall(RequestMessage request, JsCallback callback) {
        try {
            final JSONObject object = new JSONObject(request.getParams());
            String method = object.optString("method", "");
            if (TextUtils.isEmpty(method)) {
                callback.onCallBack(buildResponse(-1, "参数异常，method为空", null));
                return;
            }
            // The nested "params" value is passed through untyped and may be null or a non-object;
            // each handler checks for a JSONObject itself.
            onCall(method, object.opt("params"), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String subscribe() {
        return "ad";
    }

    /**
     * Serializes a reply; if serialization throws, returns an empty string instead of propagating,
     * so a callback still receives a string.
     */
    public String GsonString(Object object) {
        String gsonString = "";
        try {
            gsonString = JsonHelper.GsonString(object);
        } catch (Exception e) {
        }
        return gsonString;
    }

    /**
     * Accepts "interstitial" or "banner". The closed flag is set before dismissing so a load still
     * in flight will not show afterwards, and the reply is true even when the manager was never
     * created; any other type, or non-object params, gets -1.
     */
    public void closeAd(Object params, JsCallback callback) {
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            String type = jsonObject.optString("type");
            if ("interstitial".equals(type)) {
                interstitialClosedFlag = true;
                if (interstitialAd != null) {
                    interstitialAd.dismissInterstitialAd();
                }
                callback.onCallBack(buildDataResponse(true));
            } else if ("banner".equals(type)) {
                bannerClosedFlag = true;
                if (bannerAd != null) {
                    bannerAd.removeBottomAd();
                }
                callback.onCallBack(buildDataResponse(true));
            } else {
                callback.onCallBack(buildResponse(-1, "参数异常", false));
            }
        } else {
            callback.onCallBack(buildResponse(-1, "参数异常", false));
        }
    }

    /**
     * Requires a non-empty "adAppId"; on init failure the SDK's error code is passed through, or
     * -1 when it supplies none.
     */
    public void initSDK(Object params, JsCallback callback) {
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            String adAppId = jsonObject.optString("adAppId");

            if (TextUtils.isEmpty(adAppId)) {
                callback.onCallBack(buildResponse(-1, "参数异常，adAppId为空", false));
                return;
            }
            AdInitUtil.initAd(activity, adAppId, new AdInitCallback() {
                @Override
                public void onInitFailed(@Nullable Integer errorCode, String errorMsg) {
                    int code = errorCode != null ? errorCode : -1;
                    callback.onCallBack(buildResponse(code, errorMsg, false));
                }

                @Override
                public void onInitSuccess() {
                    callback.onCallBack(buildDataResponse(true));
                }
            });
        } else {
            callback.onCallBack(buildResponse(-1, "参数异常", false));
        }
    }

    /**
     * Full reply carrying an explicit code and message.
     */
    public <T> String buildResponse(int code, String msg, T data) {
        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.setCode(code);
        responseMessage.setMsg(msg);
        responseMessage.setData(data);
        return GsonString(responseMessage);
    }

    /**
     * Sets only data; code and msg keep ResponseMessage's defaults. The handlers use it for
     * true/false outcomes.
     */
    public <T> String buildDataResponse(T data) {
        ResponseMessage responseMessage = new ResponseMessage();
        responseMessage.setData(data);
        return GsonString(responseMessage);
    }


    /**
     * 容器销毁时调用
     */
    public void onHostDestroy() {
        // Set first, so any dispatch arriving during or after teardown returns early.
        destroyed = true;
        if (interstitialAd != null) {
            interstitialAd.onDestroy();
        }
        if (bannerAd != null) {
            bannerAd.onDestroy();
        }
        if (videoAd != null) {
            videoAd.onDestroy();
        }
        // Destroys each stored load, skipping null values, then clears the map so no entry can be
        // destroyed twice or reused.
        if (loadedAds != null && !loadedAds.isEmpty()) {
            for (Map.Entry<String, AdLoadInfo> entry : loadedAds.entrySet()) {
                AdLoadInfo loadInfo = entry.getValue();
                if (loadInfo != null) {
                    loadInfo.destroy();
                }
            }
            loadedAds.clear();
        }
    }

    /**
     * Ignores the call without replying when the bridge or host is unavailable; an unknown method
     * gets -1.
     */
    public void onCall(String method, Object params, JsCallback callback) {
        if (isUnavailable()) {
            return;
        }

        if (bannerAd == null) {
            bannerAd = new BannerAdManager(activity);
        }
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAdManager(activity);
        }

        if ("showInterstitialAd".equals(method)) {
            showInterstitialAd(params, callback);
        } else if ("showBottomAd".equals(method)) {
            showBottomAd(params, callback);
        } else if ("showVideoAd".equals(method)) {
            if (videoAd == null) {
                videoAd = new VideoAdManager(activity);
            }
            showVideoAd(params, callback);
        } else if ("preLoadAd".equals(method)) {
            preLoadAd(params, callback);
        } else if ("closeAd".equals(method)) {
            closeAd(params, callback);
        } else if ("initSDK".equals(method)) {
            initSDK(params, callback);
        } else if ("showAndHideAd".equals(method)) {
            showAndHideAd(params, callback);
        } else {
            callback.onCallBack(buildResponse(-1, "方法未实现", false));
        }
    }

    /**
     * Only "interstitial" is supported; non-object params produce no reply.
     */
    public void preLoadAd(Object params, JsCallback callback) {
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            String type = jsonObject.optString("type");
            if ("interstitial".equals(type)) {
                loadInterstitial(jsonObject, callback);
            } else {
                // 暂不支持其他
                callback.onCallBack(buildResponse(-1, "参数异常", false));
            }

        }
    }

    /**
     * Only "banner" is supported. The flag mirrors visibility so a hidden banner's pending load is
     * not displayed, and a missing "show" reads as false and hides.
     */
    public void showAndHideAd(Object params, JsCallback callback) {
        if (params instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) params;
            String type = jsonObject.optString("type");
            boolean show = jsonObject.optBoolean("show");

            if ("banner".equals(type)) {
                bannerClosedFlag = !show;
                if (bannerAd != null) {
                    bannerAd.setVisible(show);
                }
                callback.onCallBack(buildDataResponse(true));
            } else {
                callback.onCallBack(buildResponse(-1, "参数异常", false));
            }
        } else {
            callback.onCallBack(buildResponse(-1, "参数异常", false));
        }
    }

    /**
     * Places a bottom banner built from the first "adDataList" entry, sized from "width" and
     * "height" and lifted by "marginBottom". The "ptpContentDataList" and "ptpCloseDataList"
     * tracking lists are optional and their parse failures are ignored. Clearing the flag first
     * lets a new request display even after an earlier close.
     */
    public void showBottomAd(Object params, JsCallback callback) {
        bannerClosedFlag = false;
        if (params instanceof JSONObject) {

            try {
                JSONArray adDataArray = ((JSONObject) params).getJSONArray("adDataList");
                List<AdConfigEntity> listData = JsonUtil.parseString2List(adDataArray.toString(), AdConfigEntity.class);
                // An empty or unparsable list leaves the config null, so scaleAdSize returns null
                // and nothing is loaded.
                AdConfigEntity adConfig = listData != null && listData.size() > 0 ? listData.get(0) : null;
                adConfig = scaleAdSize((JSONObject) params, adConfig);

                if (adConfig != null) {
                    JSONArray contentDataArray = ((JSONObject) params).optJSONArray("ptpContentDataList");
                    List<EventEntity> contentEvents = null;
                    if (contentDataArray != null) {
                        try {
                            contentEvents = JsonUtil.parseString2List(contentDataArray.toString(), EventEntity.class);
                        } catch (Exception e) {
                        }
                    }
                    JSONArray closeDataArray = ((JSONObject) params).optJSONArray("ptpCloseDataList");
                    List<EventEntity> closeEvents = null;
                    if (closeDataArray != null) {
                        try {
                            closeEvents = JsonUtil.parseString2List(closeDataArray.toString(), EventEntity.class);
                        } catch (Exception e) {
                        }
                    }
                    // 底部格式布局
                    int marginBottom = ((JSONObject) params).getInt("marginBottom");
                    marginBottom = AdSizeUtil.get375RatioSize(activity, marginBottom);

                    // Effectively final copies so the anonymous listener can capture them.
                    List<EventEntity> finalContentEvents = contentEvents;
                    List<EventEntity> finalCloseEvents = closeEvents;
                    int finalMarginBottom = marginBottom;
                    AdConfigEntity finalAdConfig = adConfig;
                    BannerAdListener2 bannerAdListener = new BannerAdListener2() {
                        @Override
                        public void onAdLoad(@Nullable AdLoadInfo adLoadInfo) {
                            super.onAdLoad(adLoadInfo);
                            // The flag is read when the load completes, so a close or hide issued
                            // meanwhile suppresses both the display and the reply.
                            if (!bannerClosedFlag && adLoadInfo != null && adLoadInfo.getExpressAdView() != null) {
                                try {
                                    // The banner is attached to the activity's root content view;
                                    // if that is not a ViewGroup, nothing is placed but tracking
                                    // and the reply still happen.
                                    View content = activity.findViewById(android.R.id.content);
                                    if (content instanceof ViewGroup) {

                                        // A null width or height is passed to the manager as 0.
                                        int bottomWidth = finalAdConfig.getAdWidth() == null ? 0 : finalAdConfig.getAdWidth();
                                        int bottomHeight = finalAdConfig.getAdHeight() == null ? 0 : finalAdConfig.getAdHeight();
                                        bannerAd.showBottomAd((ViewGroup) content, adLoadInfo, bottomWidth, bottomHeight, finalMarginBottom);
                                    }
                                    // Only the first content event is used, with its event id
                                    // replaced by its position id before the exposure is traced.
                                    if (finalContentEvents != null && !finalContentEvents.isEmpty()) {
                                        EventEntity eventEntity = finalContentEvents.get(0);
                                        eventEntity.setEventId(eventEntity.getPositionId());
                                        EventTracker.traceExposureEvent(eventEntity);
                                    }
                                } catch (Exception e) {
                                }

                                // Reached even if placing or tracking threw, because the catch
                                // above swallows the error.
                                callback.onCallBack(buildDataResponse(true));
                            }
                            AdLogger.d("AdManager", "Banner onAdLoad success");
                        }

                        @Override
                        public void onAdClicked(@Nullable View adView, @Nullable Integer interactionType) {
                            super.onAdClicked(adView, interactionType);
                            if (finalContentEvents != null && !finalContentEvents.isEmpty()) {
                                EventEntity eventEntity = finalContentEvents.get(0);
                                eventEntity.setEventId(eventEntity.getPositionId());
                                EventTracker.traceClickEvent(eventEntity);
                            }
                        }

                        @Override
                        public void onAdLoadError(@Nullable Integer errorCode, @Nullable String errorMsg) {
                            super.onAdLoadError(errorCode, errorMsg);
                            callback.onCallBack(buildDataResponse(false));
                            AdLogger.d("AdManager", "Banner onAdLoadError code:" + errorCode + "  msg:" + errorMsg);
                        }

                        @Override
                        public void onDislikeSelected(Integer index, String message, Boolean enforce) {
                            bannerAd.removeBottomAd();
                            if (finalCloseEvents != null && !finalCloseEvents.isEmpty()) {
                                EventEntity eventEntity = finalCloseEvents.get(0);
                                eventEntity.setEventId(eventEntity.getPositionId());
                                EventTracker.traceClickEvent(eventEntity);
                            }
                        }

                        @Override
                        public void onSdkInitFailed() {
                            super.onSdkInitFailed();
                            if (callback != null) {
                                callback.onCallBack(buildDataResponse(false));
                            }
                        }
                    };

                    bannerAd.loadBannerAd(adConfig, bannerAdListener);
                }
            } catch (Exception e) {
                // Any failure before the load starts, such as a missing "adDataList", replies
                // false and reports the error message through the SDK probe.
                callback.onCallBack(buildDataResponse(false));
                QPM.getSDKProbe().probe(new SDKBean("-1", "banner广告展示异常，msg：" + e.getMessage(), "AD"));
            }
        }
    }

    /**
     * Shows an interstitial for "adData" and "width", with optional "ptpContentData" and
     * "ptpCloseData" tracking events and "countdownClose" (default 0) passed to the manager. A
     * preloaded result for the same position id is used if it has a view; otherwise a fresh load
     * starts. Replies false on dismiss, click, dislike, load error, SDK init failure or a
     * suppressed show.
     */
    public void showInterstitialAd(Object params, JsCallback callback) {
        interstitialClosedFlag = false;
        if (params instanceof JSONObject) {
            AdConfigEntity adConfig = null;

            try {
                adConfig = parseAdConfig((JSONObject) params);
                String contentStr = ((JSONObject) params).optString("ptpContentData");
                String closeStr = ((JSONObject) params).optString("ptpCloseData");
                int countdownClose = ((JSONObject) params).optInt("countdownClose", 0);
                EventEntity contentData = null;
                // Each event's id is replaced by its position id; a malformed event is dropped
                // without failing the show.
                if (!TextUtils.isEmpty(contentStr)) {
                    try {
                        contentData = JsonUtil.GsonToBean(contentStr, EventEntity.class);
                        contentData.setEventId(contentData.getPositionId());
                    } catch (Exception e) {
                    }
                }
                EventEntity closeData = null;
                if (!TextUtils.isEmpty(closeStr)) {
                    try {
                        closeData = JsonUtil.GsonToBean(closeStr, EventEntity.class);
                        closeData.setEventId(closeData.getPositionId());
                    } catch (Exception e) {
                    }
                }
                EventEntity finalContentData = contentData;
                EventEntity finalCloseData = closeData;
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onAdLoad(@Nullable AdLoadInfo adLoadInfo) {
                        super.onAdLoad(adLoadInfo);
                        // Shows only if no close arrived during the load and an ad view exists;
                        // otherwise replies false.
                        if (!interstitialClosedFlag && adLoadInfo != null && adLoadInfo.getExpressAdView() != null) {

                            // The first callback replies false when the dialog is dismissed; the
                            // second traces the close event as a click when the ad closes.
                            interstitialAd.showInterstitialAd(activity, adLoadInfo, countdownClose, dialogInterface -> {
                                        callback.onCallBack(buildDataResponse(false));
                            }, () -> {
                                // 插屏广告关闭时回调
                                if (finalCloseData != null) {
                                    EventTracker.traceClickEvent(finalCloseData);
                                }
                                return null;
                            });
                            // Exposure is traced right after the show call.
                            if (finalContentData != null) {
                                EventTracker.traceExposureEvent(finalContentData);
                            }
                        } else {
                            callback.onCallBack(buildDataResponse(false));
                        }
                        AdLogger.d("AdManager", "Interstitial onAdLoad success");
                    }

                    @Override
                    public void onAdClicked(@Nullable View adView, @Nullable Integer interactionType) {
                        super.onAdClicked(adView, interactionType);
                        // A click dismisses the ad and replies false to the page.
                        interstitialAd.dismissInterstitialAd();
                        callback.onCallBack(buildDataResponse(false));
                        if (finalContentData != null) {
                            EventTracker.traceClickEvent(finalContentData);
                        }
                    }

                    @Override
                    public void onAdLoadError(@Nullable Integer errorCode, @Nullable String errorMsg) {
                        super.onAdLoadError(errorCode, errorMsg);
                        callback.onCallBack(buildDataResponse(false));
                        AdLogger.d("AdManager", "Interstitial onAdLoadError code:" + errorCode + "  msg:" + errorMsg);
                    }

                    @Override
                    public void onDislikeSelected(@Nullable Integer index, @Nullable String message, @Nullable Boolean enforce) {
                        super.onDislikeSelected(index, message, enforce);
                        // A dislike dismisses the ad, replies false and traces the close event.
                        interstitialAd.dismissInterstitialAd();
                        callback.onCallBack(buildDataResponse(false));
                        if (finalCloseData != null) {
                            EventTracker.traceClickEvent(finalCloseData);
                        }
                    }

                    @Override
                    public void onSdkInitFailed() {
                        super.onSdkInitFailed();
                        if (callback != null) {
                            callback.onCallBack(buildDataResponse(false));
                        }
                    }
                };
                AdLoadInfo preloadedInfo = null;
                if (loadedAds != null) {
                    // remove, not get, so a preloaded ad is shown at most once; a stored entry
                    // without a view is thus discarded and a fresh load starts.
                    preloadedInfo = loadedAds.remove(adConfig.getPositionId());
                }
                if (preloadedInfo != null && preloadedInfo.getExpressAdView() != null) {
                    // The preloaded result is rebound to this request's listener, and onAdLoad is
                    // called directly, so the same show path runs as for a fresh load.
                    preloadedInfo.setCallback(adListener);
                    adListener.onAdLoad(preloadedInfo);
                } else {
                    interstitialAd.loadInterstitialAd(adConfig, adListener);
                }
            } catch (Exception e) {
                // Parse or load failures reply false and report the error message through the SDK
                // probe.
                callback.onCallBack(buildDataResponse(false));
                QPM.getSDKProbe().probe(new SDKBean("-1", "插屏广告展示异常，msg：" + e.getMessage(), "AD"));
            }
        }
    }

    /**
     * Plays a rewarded video from "adData". The reply is a shared ResponseMessage whose data
     * starts false; VideoAdListener sets it to the reward outcome and sends it once. Tracking
     * events are optional, and videoAd was created by onCall before this runs.
     */
    public void showVideoAd(Object params, JsCallback callback) {
        if (params instanceof JSONObject) {
            EventEntity contentData;
            try {
                AdConfigEntity adConfig = JsonUtil.GsonToBean(((JSONObject) params).getString("adData"), AdConfigEntity.class);
                // Passed to the listener, which may change its data before replying, so it is
                // built here rather than at reply time.
                ResponseMessage responseMessage = new ResponseMessage<>();
                responseMessage.setData(false);
                String contentStr = ((JSONObject) params).optString("ptpContentData");
                contentData = null;
                if (!TextUtils.isEmpty(contentStr)) {
                    try {
                        contentData = JsonUtil.GsonToBean(contentStr, EventEntity.class);
                        contentData.setEventId(contentData.getPositionId());
                    } catch (Exception e) {
                    }
                }
                EventEntity closeData = null;
                String closeStr = ((JSONObject) params).optString("ptpCloseData");
                if (!TextUtils.isEmpty(closeStr)) {
                    try {
                        closeData = JsonUtil.GsonToBean(closeStr, EventEntity.class);
                        closeData.setEventId(closeData.getPositionId());
                    } catch (Exception e) {
                    }
                }
                videoAd.loadFullAd(adConfig, new VideoAdListener(this, contentData, callback, responseMessage, closeData));
            } catch (Exception e) {
                callback.onCallBack(buildDataResponse(false));
                QPM.getSDKProbe().probe(new SDKBean("-1", "激励广告展示异常，msg：" + e.getMessage(), "AD"));
            }
        }
    }
}
