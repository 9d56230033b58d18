/*
 * Turns a page's route call into native navigation. The callback checks the bean, and navigate
 * copies its params into a Bundle and navigates to the path with RouteBuilder.
 */
package app.platform.common.web.handler;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.obdatix.jsbridge.bean.CommonJumpBean;
import com.obdatix.router.api.route.builder.RouteBuilder;

import java.util.Map;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "route": {"path", "params"} navigates to the native route. */
public class RouteHandler extends JsSubscribe<CommonJumpBean> {
    public RouteHandler(Activity activity) {
        super("route", CommonJumpBean.class);
        setCallback((bean, jsCallback) -> {
            // Missing params or an empty path answer -1 with data false, and nothing is navigated.
            if (bean == null || TextUtils.isEmpty(bean.path)) {
                reply(jsCallback, -1, "参数异常", false);
                return;
            }
            navigate(bean);
            reply(jsCallback, 0, null, true);
        });
    }

    /**
     * Also called by NativeActions.commonJump; it does not check the path itself, so callers must.
     */
    public static void navigate(CommonJumpBean bean) {
        Bundle bundle = new Bundle();
        if (bean.params != null) {
            for (Map.Entry<String, String> entry : bean.params.entrySet()) {
                // Every param becomes a string extra, so {"id":"7"} gives id=7.
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        RouteBuilder.newInstance(bean.path).withBundle(bundle).navigation();
    }
}
