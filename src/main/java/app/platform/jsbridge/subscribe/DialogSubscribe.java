/*
 * Parses the params JSON, then builds and shows an AlertDialog whose buttons send the page a
 * single answer.
 */
package app.platform.jsbridge.subscribe;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * "showDialog": {"title", "content", "confirmText", "cancelText"} shows a native dialog and
 * answers the button pressed: data "confirm" or "cancel".
 */
public class DialogSubscribe extends JsSubscribe<String> {
    public DialogSubscribe(Activity activity) {
        super("showDialog", String.class);
        setCallback((params, jsCallback) -> {
            JSONObject json;
            try {
                json = new JSONObject(params);
            } catch (Exception e) {
                // Params that are null or not a JSON object answer -1 and no dialog is shown.
                reply(jsCallback, -1, "参数异常", null);
                return;
            }
            // The dialog cannot be cancelled, so it closes only through a button and the page
            // always gets an answer. An absent title or content becomes null, and the confirm
            // label defaults to 确定.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(false)
                    .setTitle(json.optString("title", null)).setMessage(json.optString("content", null))
                    .setPositiveButton(json.optString("confirmText", "确定"), (d, w) -> reply(jsCallback, 0, null, "confirm"));
            // optString gives the empty string when cancelText is absent, and then there is no
            // cancel button.
            String cancel = json.optString("cancelText");
            if (!TextUtils.isEmpty(cancel)) {
                builder.setNegativeButton(cancel, (d, w) -> reply(jsCallback, 0, null, "cancel"));
            }
            builder.show();
        });
    }
}
