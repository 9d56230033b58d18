/*
 * "displayHead": params are parsed into a DisplayHeadBean for the host's callback.
 */
package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.bean.DisplayHeadBean;

public class DisplayHeadSubscribe extends JsSubscribe<DisplayHeadBean> {
    public DisplayHeadSubscribe() {
        super("displayHead", DisplayHeadBean.class);
    }
}
