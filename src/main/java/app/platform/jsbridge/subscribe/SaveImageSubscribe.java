package app.platform.jsbridge.subscribe;

import org.json.JSONObject;

/** "saveImage": params are the image URL, or {"imgUrl": url}. */
public class SaveImageSubscribe extends JsSubscribe<String> {
    public SaveImageSubscribe() {
        super("saveImage", String.class);
    }

    @Override
    protected String parse(String params) {
        try {
            return new JSONObject(params).optString("imgUrl", params);
        } catch (Exception e) {
            return params;
        }
    }
}
