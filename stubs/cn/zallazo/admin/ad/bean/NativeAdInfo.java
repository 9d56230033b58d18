/* Stand-in (ad network SDK core): one loaded native express ad; events go to its ad's listener. */
package cn.zallazo.admin.ad.bean;

import cn.zallazo.admin.ad.impl.NativeAd;
import cn.zallazo.admin.ad.listener.NativeAdListener;

public class NativeAdInfo extends AdInfo {
    public final NativeAd ad;
    public final NativeAdListener listener;

    public NativeAdInfo(NativeAd ad, String adId, NativeAdListener listener) {
        super(adId);
        this.ad = ad;
        this.listener = listener;
    }

    public boolean isReleased() {
        return ad.isReleased();
    }
}
