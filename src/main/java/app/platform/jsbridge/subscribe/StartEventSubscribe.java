/*
 * Binds the bridge call "setStartEvent" to a StartEventBean payload.
 */
package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.bean.StartEventBean;

public class StartEventSubscribe extends JsSubscribe<StartEventBean> {
    public StartEventSubscribe() {
        super("setStartEvent", StartEventBean.class);
    }
}
