/*
 * Registers the bridge call "getStartEvent" by name through CallbackSubscribe.
 */
package app.platform.jsbridge.subscribe;

public class StartEventQuerySubscribe extends JsSubscribe.CallbackSubscribe {
    public StartEventQuerySubscribe() {
        super("getStartEvent");
    }
}
