/*
 * Stand-in (ad network SDK core): one self-rendered ad. Its texts name the slot, its image URLs
 * are empty (the stand-in serves no images).
 */
package cn.zallazo.admin.ad.bean;

import android.app.Activity;
import android.view.View;

import cn.zallazo.admin.UnifiedADContainer;
import cn.zallazo.admin.ad.impl.UnifiedAD;
import cn.zallazo.admin.ad.listener.UnifiedADListener;

import java.util.List;

public class UnifiedAdInfo extends AdInfo {
    public final UnifiedAD ad;
    public final UnifiedADListener listener;

    public UnifiedAdInfo(UnifiedAD ad, String adId, UnifiedADListener listener) {
        super(adId);
        this.ad = ad;
        this.listener = listener;
    }

    public String getTitle() {
        return "广告 " + adId;
    }

    public String getDesc() {
        return "占位广告";
    }

    public String getImgUrl() {
        return "";
    }

    public String getIconUrl() {
        return "";
    }

    public boolean isReleased() {
        return ad.isReleased();
    }

    /** Clicks on the creative views report a click; the exposure comes once the container shows. */
    public void bindAdToView(Activity activity, UnifiedADContainer container, List<View> creativeViews) {
        if (creativeViews != null) {
            for (View view : creativeViews) {
                view.setOnClickListener(v -> listener.onAdClick(this));
            }
        }
        container.post(() -> listener.onAdExpose(this));
    }
}
