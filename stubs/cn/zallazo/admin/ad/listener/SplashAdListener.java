/* Stand-in (ad network SDK core): splash events, with countdown ticks in ms left. */
package cn.zallazo.admin.ad.listener;

import cn.zallazo.admin.ad.bean.AdInfo;
import cn.zallazo.admin.exception.AdError;

public class SplashAdListener {
    public void onAdTick(long millisLeft) {
    }

    public void onAdReady(AdInfo adInfo) {
    }

    public void onAdReceive(AdInfo adInfo) {
    }

    public void onAdFailed(AdError error) {
    }

    public void onAdSkip(AdInfo adInfo) {
    }

    public void onAdClose(AdInfo adInfo) {
    }

    public void onAdExpose(AdInfo adInfo) {
    }

    public void onAdClick(AdInfo adInfo) {
    }
}
