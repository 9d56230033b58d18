/*
 * Registers a bridge handler that reads the text field of the request, sets it as the primary clip
 * under the label "text", and replies code 0 with data true.
 */
package com.obdatix.jsbridge.handlerImpl;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.platform.jsbridge.subscribe.JsSubscribe;

/** "copyToClipBoard": {"text": ...} copies the text to the clipboard. */
public class CopyToClipBoardSubscribe extends JsSubscribe<String> {
    public CopyToClipBoardSubscribe(Activity activity) {
        super("copyToClipBoard", String.class);
        setCallback((params, jsCallback) -> {
            String text = field(params, "text");
            // Looked up from the activity each time a request arrives.
            ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
            reply(jsCallback, 0, null, true);
        });
    }
}
