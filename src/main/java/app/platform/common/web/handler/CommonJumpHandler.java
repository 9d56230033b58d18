/*
 * Registers "routeJump" with CommonJumpBean params; until a host sets a callback, calls are
 * answered as not implemented.
 */
package app.platform.common.web.handler;

import com.obdatix.jsbridge.bean.CommonJumpBean;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "routeJump": a second name for the common jump, wired like CommonJumpSubscribe. */
public class CommonJumpHandler extends JsSubscribe<CommonJumpBean> {
    public CommonJumpHandler() {
        super("routeJump", CommonJumpBean.class);
    }
}
