/*
 * Generic method for opening something: the name, the params key and the IntentFactory are chosen
 * by whoever creates it.
 */
package app.platform.jsbridge.subscribe;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/** A method whose params {key: value} name what to open: it starts the intent made of the value. */
public class IntentSubscribe extends JsSubscribe<String> {
    public interface IntentFactory {
        Intent create(String value);
    }

    public IntentSubscribe(Activity activity, String name, String key, IntentFactory factory) {
        super(name, String.class);
        setCallback((params, jsCallback) -> {
            try {
                // With key url and params {"url":"x"}, the factory gets x. A missing key, a
                // failing factory or no matching activity all answer 打开失败 with false.
                activity.startActivity(factory.create(new JSONObject(params).getString(key)));
                reply(jsCallback, 0, null, true);
            } catch (Exception e) {
                reply(jsCallback, -1, "打开失败", false);
            }
        });
    }
}
