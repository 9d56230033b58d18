/*
 * Bridge handler for "nativeToast": it shows the raw params string as a short toast and sends no
 * reply.
 */
package ad.jsbridge

import android.app.Activity
import app.platform.common.util.ToastUtil
import com.app.bridge.handler.BridgeHandler
import app.web.bridge.core.JsCallback as CallBackFunction
import com.obdatix.jsbridge.message.RequestMessage

/**
 * 原生toast提示
 */
class NativeToastHandler(val activity: Activity) : BridgeHandler {

    override fun subscribe(): String {
        return "nativeToast"
    }

    override fun onCall(message: RequestMessage?, callBackFunction: CallBackFunction?) {
        if (message == null || null == message.params){
            return
        }
        // The params are shown as they are, with no JSON parsing.
        ToastUtil.showShortStr(message.params)
    }

}
