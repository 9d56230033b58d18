/*
 * Bridge handler for "nativeKeyBackHandler": it forwards the page's "disable" flag to a registered
 * callback. It sends no reply, and calls made before a callback is set have no effect.
 */
package ad.jsbridge

import com.alibaba.fastjson.JSON
import com.app.bridge.handler.BridgeHandler
import app.web.bridge.core.JsCallback as CallBackFunction
import com.obdatix.jsbridge.message.RequestMessage
import java.util.HashMap

/**
 * 禁用/启用物理返回键
 */
class KeyBackHandler : BridgeHandler {
    private var keyBackCallback: KeyBackCallback? = null

    override fun subscribe(): String {
        return "nativeKeyBackHandler"
    }

    override fun onCall(message: RequestMessage?, callBackFunction: CallBackFunction?) {
        if (message == null || null == message.params){
            return
        }
        val params = message.params
        val paramsMap = JSON.parseObject(params, HashMap::class.java)

        // "disable" must be a Boolean in the parsed params.
        keyBackCallback?.setKeyBackDisable(paramsMap["disable"] as Boolean)
    }

    /**
     * Registers the receiver of the flag; a later call replaces the earlier one.
     */
    fun setNativeKeyBackHandlerCallback(callback: KeyBackCallback) {
        keyBackCallback = callback
    }

    interface KeyBackCallback {
        fun setKeyBackDisable(disable: Boolean)
    }

}
