/*
 * "alipayAuth": its callback gets only the reply channel.
 */
package app.platform.jsbridge.subscribe;

public class AlipayAuthSubscribe extends JsSubscribe.CallbackSubscribe {
    public AlipayAuthSubscribe() {
        super("alipayAuth");
    }
}
