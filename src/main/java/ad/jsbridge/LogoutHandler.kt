/*
 * Bridge handler for "logout": it ignores the message and sends no reply.
 */
package ad.jsbridge

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.app.bridge.handler.BridgeHandler
import app.web.bridge.core.JsCallback as CallBackFunction
import com.obdatix.jsbridge.message.RequestMessage
import com.obdatix.mobile.platform.api.provider.IUserInfoUpdateProvider

/**
 * 登出操作
 */
class LogoutHandler(val activity: Activity) : BridgeHandler {

    override fun subscribe(): String {
        return "logout"
    }

    override fun onCall(message: RequestMessage?, callBackFunction: CallBackFunction?) {
        // It resolves the user-info provider through ARouter and clears all users for this
        // activity. If navigation returns null, nothing happens.
        ARouter.getInstance()
                .build("/login/updateUserInfo")
                .navigation()
                ?.let {
                    (it as IUserInfoUpdateProvider).clearAllUserByOver(activity)
                }
    }

}
