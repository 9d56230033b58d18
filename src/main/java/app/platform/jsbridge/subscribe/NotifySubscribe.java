/*
 * Adapts a NotifyCallback to the bean-only callback; it receives the same NotifyBean that
 * NativeActions.notifyFromJs fans out.
 */
package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.bean.NotifyBean;

/** "notify": the page sends a notification ({"event", "data"}) to native code. */
public class NotifySubscribe extends JsSubscribe.BeanOnlySubscribe<NotifyBean> {
    public interface NotifyCallback {
        void onNotify(NotifyBean entity);
    }

    public NotifySubscribe() {
        super("notify", NotifyBean.class);
    }

    public void setNotifyCallback(NotifyCallback callback) {
        // Calls without params are dropped, and the page gets no reply.
        setCallback(callback::onNotify);
    }
}
