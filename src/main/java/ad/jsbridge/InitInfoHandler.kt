/*
 * Bridge handler for "getInitInfo". It gathers app, device, user, tracking, session and location
 * values into one map and sends it to the page, once per call, as code 0 JSON. The request message
 * itself is never read.
 */
package ad.jsbridge

import android.app.Activity
import android.content.Context
import com.app.base.BuildConfigValues
import app.constants.AppConstants
import app.main.common.util.DensityUtil
import app.platform.common.util.DeviceUtil
import com.app.base.util.NumberUtil
import app.platform.common.util.ScreenUtil
import com.app.bridge.handler.BridgeHandler
import com.app.offline.trace.WebViewTraceInfo
import app.web.bridge.core.JsCallback as CallBackFunction
import com.google.gson.Gson
import com.obdatix.common.http.ExtraCommonParamEntity
import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.SPUtil
import com.obdatix.jsbridge.message.RequestMessage
import com.qtshe.mobile.qpm.QPM
import com.qtshe.qtracker.entity.EventEntity
import com.tracker.core.TraceIdHelper
import com.tracker.core.util.TraceUtil
import java.util.HashMap

/**
 * H5页面初始化请求数据
 */
class InitInfoHandler(val context: Context, private val traceInfo: WebViewTraceInfo?) : BridgeHandler {

    override fun subscribe(): String {
        return "getInitInfo"
    }

    override fun onCall(message: RequestMessage?, callBackFunction: CallBackFunction?) {
        val initInfoMapData = HashMap<String, Any?>()
        initInfoMapData["appKey"] = BuildConfigValues.appKey
        initInfoMapData["version"] = BuildConfigValues.versionName
        initInfoMapData["versionCode"] = BuildConfigValues.versionCode
        // The device id here is the one taken before the privacy agreement is accepted.
        initInfoMapData["deviceId"] = DeviceUtil.getPrePrivacyAgreeDeviceId(context) //隐私协议同意前的设备唯一标识
        initInfoMapData["userId"] = DBUtil.getUserId(context) //用户id
        // jwtToken and token are added only when they are non-empty, so the page sees no key at
        // all rather than a blank one.
        if (!DBUtil.getJwt(context).isNullOrEmpty()) {
            initInfoMapData["jwtToken"] = DBUtil.getJwt(context) //jwtToken
        }
        if (!DBUtil.getToken(context).isNullOrEmpty()) {
            initInfoMapData["token"] = DBUtil.getToken(context) //token
        }
        initInfoMapData["brand"] = DBUtil.getSystemBrand() //手机品牌
        initInfoMapData["oaid"] = DeviceUtil.getDeviceOaid(context)
        initInfoMapData["statusBarHeight"] = DensityUtil.px2dp(context, ScreenUtil.getStatusBarHeight(context)) //沉浸式模式状态栏的高度

        // trackPort becomes an integer and falls back to 0 when it cannot be parsed.
        initInfoMapData["trackPort"] = NumberUtil.parseInt(BuildConfigValues.trackPort, 0)
        initInfoMapData["referId"] = TraceIdHelper.getCurrentPageReferId()
        initInfoMapData["contentId"] = EventEntity.OVERALL_CONTENTID
        initInfoMapData["referNode"] = TraceIdHelper.getPageTraceManager().topRefNode
      initInfoMapData["channel"] = AppConstants.CHANNEL


      val commonInfoParams= ExtraCommonParamEntity.getCommonInfoParams()
        initInfoMapData["commonInfo"] = commonInfoParams

        // These five values come from the last click trace. When there is no trace, each entry is
        // null.
        initInfoMapData["remark"] = TraceUtil.getLastClickTrace()?.remark
        initInfoMapData["pageArgs"] = TraceUtil.getLastClickTrace()?.page_args
        initInfoMapData["algorithmStrategyId"] = TraceUtil.getLastClickTrace()?.algorithmStrategyId
        initInfoMapData["ptpModParam"] = TraceUtil.getLastClickTrace()?.ptpModParam
        initInfoMapData["distinctFields"] = TraceUtil.getLastClickTrace()?.distinctFields

        // sessionId
        initInfoMapData["ptpSessionId"] = TraceIdHelper.getInstance().getSessionId(context)
        initInfoMapData["reportSessionId"] = QPM.getQPMSessionId()

        // traceId and startTimestamp are present only when the handler was built with trace info.
        if (traceInfo != null) {
            initInfoMapData["traceId"] = traceInfo.traceId
            initInfoMapData["startTimestamp"] = traceInfo.startTimestamp
        }
        initInfoMapData["townId"] = DBUtil.getCityId(context)
        initInfoMapData["townName"] = DBUtil.getCityName(context)
        initInfoMapData["ptpTownId"] = SPUtil.getLocationCityId(context)
        initInfoMapData["ipTownId"] = SPUtil.getIpCityId(context)
        initInfoMapData["userIpTownType"] = SPUtil.getIpCityType(context)
        initInfoMapData["apiBaseDomain"] = BuildConfigValues.apiBaseDomain
        // The context must be an Activity here, because the scheme is built from its package name
        // plus ".intent".
        initInfoMapData["scheme"] = (context as Activity).packageName + ".intent"

        // 用户已经手动选择查看了城市
        if (DBUtil.getManualSelectCityId(context) > 0) {
            initInfoMapData["userManuallySelectTownId"] = DBUtil.getManualSelectCityId(context)
        }

        // An absent bigdataExtraInfo becomes an empty string instead of null.
        initInfoMapData["bigdataExtraInfo"] = (EventEntity.COMMON_DISTINCT_FIELDS["bigdataExtraInfo"] ?: "")
        initInfoMapData["latitude"] = SPUtil.getLatitude(context)
        initInfoMapData["longitude"] = SPUtil.getLongitude(context)

        initInfoMapData["wechat_appid"] = BuildConfigValues.wechatAppid
        val result = HashMap<String, Any?>()
        result["code"] = 0
        result["msg"] = ""
        result["data"] = initInfoMapData

        // The whole map is serialized with Gson under "data", with code 0 and an empty msg. With
        // Gson's default settings, map entries whose value is null are left out.
        callBackFunction?.onCallBack(Gson().toJson(result))
    }
}
