/*
 * Registers the bridge call "shareAction" through CallbackSubscribe, which takes only a name.
 */
package app.platform.jsbridge.subscribe;

public class ShareActionSubscribe extends JsSubscribe.CallbackSubscribe {
    public ShareActionSubscribe() {
        super("shareAction");
    }
}
