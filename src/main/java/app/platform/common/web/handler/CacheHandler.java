/*
 * Key-value store for pages, kept in the web_cache preferences. A call with a value writes it, and
 * every call then answers the key's current value.
 */
package app.platform.common.web.handler;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "cache": {"key", "value"} stores the value under the key; {"key"} answers the stored value. */
public class CacheHandler extends JsSubscribe<String> {
    public CacheHandler(Activity activity) {
        super("cache", String.class);
        SharedPreferences prefs = activity.getSharedPreferences("web_cache", Context.MODE_PRIVATE);
        setCallback((params, jsCallback) -> {
            try {
                JSONObject json = new JSONObject(params);
                // A missing key, or params that are not a JSON object, throw here and are answered
                // with code -1.
                String key = json.getString("key");
                if (json.has("value")) {
                    // apply updates memory at once, so the read below already sees this value.
                    prefs.edit().putString(key, json.optString("value")).apply();
                }
                reply(jsCallback, 0, null, prefs.getString(key, null));
            } catch (Exception e) {
                reply(jsCallback, -1, "参数异常", null);
            }
        });
    }
}
