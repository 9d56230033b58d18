/*
 * "nativeTitle": params are parsed into a NativeTitleBean for the host's callback.
 */
package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.bean.NativeTitleBean;

public class NativeTitleSubscribe extends JsSubscribe<NativeTitleBean> {
    public NativeTitleSubscribe() {
        super("nativeTitle", NativeTitleBean.class);
    }
}
