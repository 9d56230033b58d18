/*
 * Starts the ad SDK only when the privacy consent flag is set, and reports the result through an
 * app-side callback that also supplies the SDK config; the ad managers check hasGroMoreInit before
 * loading.
 */
package app.core.ad

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk

/** Starts the ad mediation SDK, and only once the user has agreed to the privacy policy. */
object GroMoreManager {
    const val CODE_PRIVACY_NOT_AGREED = -2

    @JvmStatic
    fun hasGroMoreInit(): Boolean = TTAdSdk.isInitSuccess()

    @JvmStatic
    fun openLog() = TTAdSdk.setLogEnabled(true)

    @JvmStatic
    fun checkPrivacyAndInit(context: Context, privacyAgreed: Boolean, callback: InitCallback) {
        // Without consent the SDK is never initialised, and the callback gets
        // CODE_PRIVACY_NOT_AGREED with a fixed message.
        if (!privacyAgreed) {
            callback.fail(CODE_PRIVACY_NOT_AGREED, "用户未同意隐私协议")
            return
        }
        TTAdSdk.init(context, callback.adConfig(), object : TTAdSdk.InitCallback {
            override fun success() = callback.success()

            override fun fail(code: Int, msg: String?) = callback.fail(code, msg)
        })
    }

    abstract class InitCallback {
        open fun success() {}

        open fun fail(code: Int, message: String?) {}

        abstract fun adConfig(): TTAdConfig
    }
}
