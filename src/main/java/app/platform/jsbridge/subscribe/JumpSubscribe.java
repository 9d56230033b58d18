/*
 * "jump": params are parsed into a JumpBean for the callback.
 */
package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.bean.JumpBean;

public class JumpSubscribe extends JsSubscribe<JumpBean> {
    public JumpSubscribe() {
        super("jump", JumpBean.class);
    }
}
