/*
 * Registers the bridge call "weChatCheck" by name through CallbackSubscribe.
 */
package app.platform.jsbridge.subscribe;

public class WeChatCheckSubscribe extends JsSubscribe.CallbackSubscribe {
    public WeChatCheckSubscribe() {
        super("weChatCheck");
    }
}
