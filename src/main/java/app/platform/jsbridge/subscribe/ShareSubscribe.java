/*
 * Binds the bridge call "share" to a ShareBean payload.
 */
package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.bean.ShareBean;

public class ShareSubscribe extends JsSubscribe<ShareBean> {
    public ShareSubscribe() {
        super("share", ShareBean.class);
    }
}
