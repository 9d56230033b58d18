/*
 * Stand-in (ad network SDK core): base of the placeholder ad objects. loadAd answers on the main
 * thread: a fill for a configured slot, CODE_THIRD_NO_AD_ERROR for others, CODE_INIT_ERROR before
 * init, each to the listener of type L. Win and loss notices are recorded.
 */
package cn.zallazo.admin.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.zallazo.admin.AdSdk;
import cn.zallazo.admin.exception.AdError;

public abstract class BaseAd<L> {
    protected final Activity activity;
    protected final Handler main = new Handler(Looper.getMainLooper());
    protected String adId;
    protected boolean released;
    protected L listener;
    public Integer winNotice;
    public Integer lossNotice;

    protected BaseAd(Activity activity) {
        this.activity = activity;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public Context getContext() {
        return activity;
    }

    public double getBidPrice() {
        Double price = AdSdk.getInstance().slots.get(adId);
        return price == null ? 0 : price;
    }

    public void loadAd() {
        main.post(() -> {
            if (released) {
                return;
            }
            if (!AdSdk.getInstance().inited) {
                onFail(new AdError(AdError.CODE_INIT_ERROR, "sdk not init"));
            } else if (!AdSdk.getInstance().slots.containsKey(adId)) {
                onFail(new AdError(AdError.CODE_THIRD_NO_AD_ERROR, "no ad"));
            } else {
                onFill();
            }
        });
    }

    protected abstract void onFill();

    protected abstract void onFail(AdError error);

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public void sendWinNotice(int price) {
        winNotice = price;
    }

    public void sendLossNotice(int price) {
        lossNotice = price;
    }
}
