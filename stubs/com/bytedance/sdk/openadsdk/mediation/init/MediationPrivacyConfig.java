package com.bytedance.sdk.openadsdk.mediation.init;

/** Stand-in for the mediation SDK's privacy settings. */
public abstract class MediationPrivacyConfig {
    public boolean isLimitPersonalAds() {
        return false;
    }

    public boolean isProgrammaticRecommend() {
        return true;
    }
}
