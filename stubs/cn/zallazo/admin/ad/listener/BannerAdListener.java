/* Stand-in (ad network SDK core): banner events. */
package cn.zallazo.admin.ad.listener;

import cn.zallazo.admin.ad.bean.AdInfo;
import cn.zallazo.admin.exception.AdError;

public class BannerAdListener {
    public void onAdReady(AdInfo adInfo) {
    }

    public void onAdReceive(AdInfo adInfo) {
    }

    public void onAdFailed(AdError error) {
    }

    public void onAdClick(AdInfo adInfo) {
    }

    public void onAdClick(AdInfo adInfo, String network) {
    }

    public void onAdExpose(AdInfo adInfo) {
    }

    public void onAdClose(AdInfo adInfo) {
    }
}
