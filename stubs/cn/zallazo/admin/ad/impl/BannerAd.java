/*
 * Stand-in (ad network SDK core): a placeholder banner put into the given container on load,
 * exposed once it shows, with a close view if asked for.
 */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;
import android.view.ViewGroup;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.bean.AdInfo;
import cn.zallazo.admin.ad.listener.BannerAdListener;
import cn.zallazo.admin.ad.utils.AdUtil;
import cn.zallazo.admin.exception.AdError;

public class BannerAd extends BaseAd<BannerAdListener> {
    private final ViewGroup container;
    private boolean closeView;

    public BannerAd(Activity activity, ViewGroup container, boolean unused) {
        super(activity);
        this.container = container;
    }

    public void showCloseView() {
        closeView = true;
    }

    @Override
    protected void onFill() {
        AdInfo info = new AdInfo(adId);
        listener.onAdReady(info);
        container.addView(AdUtil.adView(activity, 0xFF1E88E5, v -> listener.onAdClick(info),
                closeView ? v -> {
                    container.removeAllViews();
                    listener.onAdClose(info);
                } : null, "关闭"));
        container.post(() -> listener.onAdExpose(info));
        listener.onAdReceive(info);
    }

    @Override
    protected void onFail(AdError error) {
        listener.onAdFailed(error);
    }
}
