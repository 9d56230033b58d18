/*
 * "debug": with no bean type, the callback always gets a null bean.
 */
package app.platform.jsbridge.subscribe;

public class DebugSubscribe extends JsSubscribe<Object> {
    public DebugSubscribe() {
        super("debug", null);
    }
}
