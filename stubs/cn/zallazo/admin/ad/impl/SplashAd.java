/*
 * Stand-in (ad network SDK core): a placeholder splash shown in the given container, counting down
 * skipTime ms in ticks of a second; its skip view skips, the end of the countdown closes it.
 */
package cn.zallazo.admin.ad.impl;

import android.app.Activity;
import android.view.ViewGroup;

import cn.zallazo.admin.ad.BaseAd;
import cn.zallazo.admin.ad.bean.AdInfo;
import cn.zallazo.admin.ad.listener.SplashAdListener;
import cn.zallazo.admin.ad.utils.AdUtil;
import cn.zallazo.admin.exception.AdError;

public class SplashAd extends BaseAd<SplashAdListener> {
    private final ViewGroup container;
    private long skipTime = 5000;
    private boolean noShow;
    private boolean finished;
    private AdInfo info;

    public SplashAd(Activity activity, ViewGroup container, boolean unused) {
        super(activity);
        this.container = container;
    }

    public void setSkipTime(long skipTime) {
        this.skipTime = skipTime;
    }

    public long getSkipTime() {
        return skipTime;
    }

    public void setImmersive(boolean immersive) {
    }

    /** Load only: showAd displays it later. */
    public void doNoShow() {
        noShow = true;
    }

    @Override
    protected void onFill() {
        info = new AdInfo(adId);
        listener.onAdReady(info);
        listener.onAdReceive(info);
        if (!noShow) {
            showAd();
        }
    }

    @Override
    protected void onFail(AdError error) {
        listener.onAdFailed(error);
    }

    public void showAd() {
        if (info == null || released) {
            return;
        }
        container.addView(AdUtil.adView(activity, 0xFF43A047, v -> listener.onAdClick(info),
                v -> finish(true), "跳过"));
        listener.onAdExpose(info);
        tick(skipTime);
    }

    private void tick(long left) {
        if (finished) {
            return;
        }
        if (left <= 0) {
            finish(false);
            return;
        }
        listener.onAdTick(left);
        main.postDelayed(() -> tick(left - 1000), Math.min(left, 1000));
    }

    private void finish(boolean skipped) {
        if (finished) {
            return;
        }
        finished = true;
        if (skipped) {
            listener.onAdSkip(info);
        }
        listener.onAdClose(info);
    }
}
