/*
 * Bridge handler for "applyResultPage". For the "copyContactNo" method it passes the contact
 * details from the page to the job-apply provider found through ARouter. A successful call sends
 * no reply. Any exception, and any unknown method, is answered with code 0, data false and a
 * message.
 */
package ad.jsbridge

import android.app.Activity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.app.bridge.handler.BridgeHandler
import app.web.bridge.core.JsCallback as CallBackFunction
import com.obdatix.jsbridge.message.RequestMessage
import com.obdatix.mobile.platform.api.provider.IJobApplyProvider
import java.util.HashMap

/**
 * 报名结果页JS交互
 */
class JobApplyHandler(val activity: Activity) : BridgeHandler {

    /**
     * Looked up again on every copyContactNo call and kept only in this field.
     */
    private var jobApplyProvider: IJobApplyProvider? = null

    override fun subscribe(): String {
        return "applyResultPage"
    }

    override fun onCall(message: RequestMessage?, callBackFunction: CallBackFunction?) {
        if (message == null || null == message.params){
            return
        }
        val params = message.params
        val paramsMap = JSON.parseObject(params, HashMap::class.java)
        val result = HashMap<String, Any>()
        if (paramsMap["method"] == "copyContactNo"){
            try {
                // Every cast and lookup sits inside the try, so a missing or wrongly typed field
                // is reported to the page instead of crashing.
                val contactParams = paramsMap["params"] as JSONObject

                jobApplyProvider = ARouter.getInstance()
                        .build("/job/apply")
                        .navigation() as IJobApplyProvider

                // The ids pass through toString, so a missing id reaches the provider as the text
                // "null". contactWay must be an Int, and the other fields may be null strings.
                jobApplyProvider?.contact(activity,
                        contactParams["partJobId"].toString(),
                        contactParams["partJobApplyId"].toString(),
                        contactParams["contactWay"] as Int,
                        contactParams["contactNo"] as String?,
                        contactParams["wechatLink"] as String?,
                        false,
                        contactParams["jobWeChatIcon"] as String?,
                        contactParams["virtualJobId"] as String?)

            } catch (e: Exception) {
                result["code"] = 0
                result["data"] = false
                // Uses the exception message, or a fixed text when the message is null.
                result["msg"] = e.message ?: "方法执行错误"
                callBackFunction?.onCallBack(JSON.toJSONString(result))
            }
        }else{
            result["code"] = 0
            result["data"] = false
            result["msg"] = "method not found"
            callBackFunction?.onCallBack(JSON.toJSONString(result))
        }
    }

}
