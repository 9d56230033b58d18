/*
 * Mediation privacy settings that limit neither personalised ads nor programmatic recommendation;
 * AdCustomController returns it.
 */
package com.obdatix.common.ui.ad

import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig

class AdPrivacyConfig : MediationPrivacyConfig() {
    override fun isLimitPersonalAds(): Boolean {
        return false
    }

    override fun isProgrammaticRecommend(): Boolean {
        return false
    }
}
