/*
 * Binds the bridge call "refresh" to a RefreshBean payload through the BeanOnlySubscribe base.
 */
package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.bean.RefreshBean;

public class RefreshSubscribe extends JsSubscribe.BeanOnlySubscribe<RefreshBean> {
    public RefreshSubscribe() {
        super("refresh", RefreshBean.class);
    }
}
