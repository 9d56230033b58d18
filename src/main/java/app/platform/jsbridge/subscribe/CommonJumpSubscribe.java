/*
 * "commonJump": params are parsed into a CommonJumpBean for the host's callback.
 */
package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.bean.CommonJumpBean;

public class CommonJumpSubscribe extends JsSubscribe<CommonJumpBean> {
    public CommonJumpSubscribe() {
        super("commonJump", CommonJumpBean.class);
    }
}
