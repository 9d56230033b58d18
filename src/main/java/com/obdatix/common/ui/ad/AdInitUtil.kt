/*
 * Starts the GroMore mediation SDK and lets each caller that asks during a start share one
 * attempt. initAd answers at once if the SDK is already up. Otherwise it queues the callback, and
 * only a call made while no start is running triggers checkPrivacyAndInit with the stored privacy
 * flag. The success or failure callback drains the queued listeners, clears isInitializing so a
 * later call can start again, and sends a probe event. The manager pulls its TTAdConfig from
 * buildAdConfig through the adConfig callback.
 */
package com.obdatix.common.ui.ad

import android.content.Context
import android.util.ArraySet
import app.core.AppBuildConfig
import app.core.ad.AdConstants
import app.core.ad.GroMoreManager
import com.app.base.BuildConfigValues
import app.core.common.ui.ad.AdInitCallback
import app.constants.AppConstants
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfig
import com.bytedance.sdk.openadsdk.mediation.init.MediationConfigUserInfoForSegment
import com.obdatix.common.R
import com.obdatix.common.util.SPUtil
import com.qtshe.mobile.qpm.QPM
import com.qtshe.mobile.qpm.bean.SDKBean
import kotlin.jvm.JvmStatic

/**
 * 广告初始化工具类
 */
object AdInitUtil {
    /**
     * ArraySet holds a callback registered twice only once, so it is notified once.
     */
    private val initListeners by lazy { ArraySet<AdInitCallback>() }

    /**
     * Set by the first initAd that starts a run and cleared in success or fail; while it is set,
     * later calls only queue their listener.
     */
    private var isInitializing = false

    private fun notifyInitFailed(code: Int?, message: String?) {
        try {
            // Snapshot then clear, so each listener is called once and the set starts empty for
            // the next attempt; an exception from one listener stops the rest and is swallowed.
            val list = ArraySet(initListeners)
            initListeners.clear()
            list.forEach {
                it.onInitFailed(code, message)
            }
        } catch (e: Exception) {
        }
    }

    private fun notifyInitSuccess() {
        try {
            val list = ArraySet(initListeners)
            initListeners.clear()
            list.forEach {
                it.onInitSuccess()
            }
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun initAd(context: Context, adAppId: String, adInitListener: AdInitCallback? = null) {
        // Already initialised: the listener is called directly and never enters the queue.
        if (GroMoreManager.hasGroMoreInit()) {
            adInitListener?.onInitSuccess()
            return
        }

        // A null listener still lets the start go ahead, just with nobody to notify.
        adInitListener?.let { initListeners.add(it) }
        if (!isInitializing) {
            isInitializing = true
            if (AppBuildConfig.DEBUG) {
                GroMoreManager.openLog()
            }
            // Must be set before the start, because buildAdConfig reads this id when the manager
            // asks adConfig for its config.
            AdConstants.GROMORE_BUSINESS_APPID = adAppId
            GroMoreManager.checkPrivacyAndInit(context, SPUtil.getPrivacy(context), object : GroMoreManager.InitCallback() {

                override fun success() {
                    notifyInitSuccess()
                    // Reset only after listeners are notified; after a failure the next initAd
                    // call starts a fresh attempt.
                    isInitializing = false
                    QPM.getSDKProbe().probe(SDKBean("0", "init success", "AD"))
                }

                override fun fail(code: Int, message: String?) {
                    notifyInitFailed(code, message)
                    isInitializing = false
                    QPM.getSDKProbe().probe(SDKBean("-1", "初始化groMore失败：code:$code message:$message", "AD"))
                }

                override fun adConfig(): TTAdConfig {
                    return buildAdConfig(context)
                }

            })

        }
    }

    /**
     * The channel goes into segment user info, the local extra map carries the init URL and wechat
     * app id, and AdCustomController decides what device data the SDK may use.
     */
    fun buildAdConfig(context: Context): TTAdConfig {
        val mediationConfigUserInfoForSegment = MediationConfigUserInfoForSegment()
        mediationConfigUserInfoForSegment.channel = AppConstants.CHANNEL
        val localExtra = HashMap<String, Any>()
        localExtra["init_url"] = "https://ad.baihemob.com"
        localExtra["wx_appid"] = BuildConfigValues.wechatAppid
        return TTAdConfig.Builder()
            .appId(AdConstants.GROMORE_BUSINESS_APPID)
            .appName(context.resources.getString(R.string.app_name))
            .debug(AppBuildConfig.DEBUG)
            .useMediation(true)
            .setAgeGroup(0)
            .customController(AdCustomController(context))
            .setMediationConfig(MediationConfig.Builder().setMediationConfigUserInfoForSegment(mediationConfigUserInfoForSegment).setLocalExtra(localExtra).build())
            .build()
    }

}
