/*
 * Lets a page close the native loading dialog: each call runs the given hideLoading function and
 * then answers true.
 */
package app.platform.common.web.handler;

import app.platform.jsbridge.subscribe.JsSubscribe;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** "hideLoading": the page hides the native loading dialog. */
public class LoadingHandler extends JsSubscribe<Object> {
    public LoadingHandler(Function0<Unit> hideLoading) {
        super("hideLoading", null);
        setCallback((bean, jsCallback) -> {
            hideLoading.invoke();
            reply(jsCallback, 0, null, true);
        });
    }
}
