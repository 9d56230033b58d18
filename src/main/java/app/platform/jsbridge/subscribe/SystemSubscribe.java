/*
 * Registers the bridge call "system" with no payload class.
 */
package app.platform.jsbridge.subscribe;

import android.app.Activity;

public class SystemSubscribe extends JsSubscribe<Object> {
    public SystemSubscribe(Activity activity) {
        super("system", null);
    }
}
