/*
 * Handles rewarded-video events for one showVideoAd request and replies to the page at most once,
 * sending the shared response whose data starts false and becomes the reward outcome. callbackSent
 * guards that single reply across show failure, load failure, SDK init failure and close. onAdShow
 * records a start time, which onAdClose turns into a viewed duration on the close tracking event.
 */
package ad.jsbridge;

import androidx.annotation.NonNull;

import com.obdatix.jsbridge.message.ResponseMessage;
import com.qtshe.mobile.qpm.QPM;
import com.qtshe.mobile.qpm.bean.SDKBean;
import com.qtshe.qtracker.entity.EventEntity;

import app.web.bridge.core.JsCallback;
import app.main.adsdk.listener.RewardVideoListener;
import com.obdatix.common.trace.event.EventTracker;
import app.main.common.util.ThreadUtils;
import app.log.AdLogger;

import java.util.HashMap;

public class VideoAdListener implements RewardVideoListener {
    public final ResponseMessage response;
    public final EventEntity contentEvent;
    public final JsCallback callback;
    public final EventEntity closeEvent;
    public final AdBridge adBridge;
    /**
     * Set right after the first reply is sent or scheduled; every reply path checks it, and
     * onAdClose also reports it through the probe.
     */
    public boolean callbackSent;
    /**
     * Stays 0 until onAdShow runs; onAdClose adds a duration only when it is positive.
     */
    public long startTime;

    public VideoAdListener(AdBridge adBridge, EventEntity contentData, JsCallback callback, ResponseMessage responseMessage, EventEntity closeData) {
        this.adBridge = adBridge;
        contentEvent = contentData;
        this.callback = callback;
        response = responseMessage;
        closeEvent = closeData;
        this.callbackSent = false;
    }

    @Override
    public void onRewardedAdShowFail(@NonNull String msg) {
        if (!callbackSent) {
            callback.onCallBack(adBridge.GsonString(response));
            callbackSent = true;
        }
        AdLogger.d("AdManager", "onRewardedAdShowFail:" + msg);
    }

    @Override
    public void onSdkInitFailed() {
        if (!callbackSent) {
            // The reply is posted to the UI thread, and the flag is set immediately, before the
            // task runs, so later events cannot reply again.
            ThreadUtils.runOnUIThread(new ReplyTask(this));
            callbackSent = true;
        }
    }

    @Override
    public void onVideoAdLoadFailed(@NonNull String msg) {
        if (!callbackSent) {
            callback.onCallBack(adBridge.GsonString(response));
            callbackSent = true;
        }
        AdLogger.d("AdManager", "onVideoAdLoadFailed msg:" + msg);
    }

    @Override
    public void onVideoAdLoad() {

    }

    @Override
    public void onAdShow() {
        startTime = System.currentTimeMillis();
        if (contentEvent != null) {
            EventTracker.traceExposureEvent(contentEvent);
        }
    }

    @Override
    public void onAdVideoBarClick() {
        if (contentEvent != null) {
            EventTracker.traceClickEvent(contentEvent);
        }
    }

    @Override
    public void message(@NonNull String msg) {

    }

    @Override
    public void onRewardComplete(boolean rewarded) {
        // Only affects the page if it runs before a reply is sent, for example before onAdClose.
        response.setData(rewarded);
        AdLogger.d("AdManager", "onRewardComplete: " + rewarded);
    }

    @Override
    public void onAdClose() {
        QPM.getSDKProbe().probe(new SDKBean("0", "onAdClose，hasCallback:" + callbackSent, "AD"));
        if (!callbackSent) {
            callback.onCallBack(adBridge.GsonString(response));
            callbackSent = true;
        }
        if (closeEvent != null) {
            if (startTime > 0) {
                if (closeEvent.distinctFields == null) {
                    closeEvent.distinctFields = new HashMap<>();
                }
                // Whole seconds, truncated: 12,900 ms after onAdShow gives 12.
                long duration = (System.currentTimeMillis() - startTime) / 1000;
                closeEvent.distinctFields.put("adDuration", duration);
            }
            EventTracker.traceClickEvent(closeEvent);
        }
        AdLogger.d("AdManager", "onAdClose");
    }

    @Override
    public void onSkippedVideo() {
        AdLogger.d("AdManager", "onSkippedVideo");
    }

}
