/*
 * Configures what the ad SDK may collect. Every permission check returns false, alist returns
 * false and no MAC address is given. OAID and Android ID values read through DeviceUtil are still
 * handed over. AdPrivacyConfig is plugged in as the mediation privacy settings.
 */
package com.obdatix.common.ui.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTCustomController
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig
import app.platform.common.util.DeviceUtil

class AdCustomController(private val context: Context) : TTCustomController() {

    override fun isCanUseLocation(): Boolean {
        return false
    }

    override fun isCanUsePhoneState(): Boolean {
        return false
    }

    override fun getDevOaid(): String? {
        return DeviceUtil.getDeviceOaid(context)
    }

    override fun alist(): Boolean {
        return false
    }

    override fun isCanUseWriteExternal(): Boolean {
        return false
    }

    override fun getMacAddress(): String? {
        return null
    }

    override fun isCanUseWifiState(): Boolean {
        return false
    }

    /**
     * The value is supplied here even though isCanUseAndroidId returns false.
     */
    override fun getAndroidId(): String? {
        return DeviceUtil.getDeviceAndroidId(context)
    }

    override fun isCanUseAndroidId(): Boolean {
        return false
    }

    override fun isCanUsePermissionRecordAudio(): Boolean {
        return false
    }

    /**
     * A new instance is created on every call.
     */
    override fun getMediationPrivacyConfig(): MediationPrivacyConfig {
        return AdPrivacyConfig()
    }

}
