/*
 * Stand-in for the mediation SDK's ad loader (host part): a slot's console entry names its type;
 * the custom network's adapter for that type is created by class name and loaded with the
 * network's slot id. Rewarded video has no custom adapter: a placeholder answers it.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import org.json.JSONObject;

/**
 * This is a class built straight from a context, while in the SDK TTAdNative is an interface
 * obtained from TTAdSdk.getAdManager().createAdNative(context).
 */
public class TTAdNative {
    public static final int ERROR_NOT_INIT = 40000;
    public static final int ERROR_CODE_ID = 40006;
    public static final int ERROR_ADAPTER = 40007;
    private final Context context;

    public TTAdNative(Context context) {
        this.context = context;
    }

    public interface LoadListener {
        void onError(int code, String msg);

        void onAdLoad(TTLoadedAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public void loadAd(AdSlot adSlot, LoadListener listener) {
        JSONObject slot = TTAdSdk.slot(adSlot.getCodeId());
        if (!TTAdSdk.isInitSuccess()) {
            listener.onError(ERROR_NOT_INIT, "sdk not init");
        } else if (slot == null || "reward".equals(slot.optString("type"))) {
            listener.onError(ERROR_CODE_ID, "code id not found: " + adSlot.getCodeId());
        } else {
            try {
                MediationCustomAdBaseLoader loader = (MediationCustomAdBaseLoader) Class.forName(
                        TTAdSdk.adapterClass(slot.getString("type"))).getDeclaredConstructor().newInstance();
                loader.biddingType = slot.optInt("biddingType");
                if (loader instanceof MediationCustomNativeLoader) {
                    ((MediationCustomNativeLoader) loader).render = slot.optString("render");
                }
                new TTLoadedAd(loader, slot.optDouble("floorPrice", 0), listener);
                MediationCustomServiceConfig config = new MediationCustomServiceConfig(slot.optString("adnSlotId"),
                        slot.optString("customAdapterJson", null));
                TTAdSdk.whenNetworkReady(() -> loader.load(context, adSlot, config));
            } catch (Exception e) {
                listener.onError(ERROR_ADAPTER, "adapter fail: " + e);
            }
        }
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        JSONObject slot = TTAdSdk.slot(adSlot.getCodeId());
        if (!TTAdSdk.isInitSuccess()) {
            listener.onError(ERROR_NOT_INIT, "sdk not init");
        } else if (slot == null || !"reward".equals(slot.optString("type"))) {
            listener.onError(ERROR_CODE_ID, "code id not found: " + adSlot.getCodeId());
        } else {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot.optInt("seconds", 15));
            TTAdSdk.MAIN.post(() -> listener.onRewardVideoAdLoad(ad));
        }
    }
}
