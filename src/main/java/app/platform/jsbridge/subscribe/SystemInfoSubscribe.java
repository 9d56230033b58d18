/*
 * Registers the bridge call "systemInfo" by name through CallbackSubscribe.
 */
package app.platform.jsbridge.subscribe;

public class SystemInfoSubscribe extends JsSubscribe.CallbackSubscribe {
    public SystemInfoSubscribe() {
        super("systemInfo");
    }
}
