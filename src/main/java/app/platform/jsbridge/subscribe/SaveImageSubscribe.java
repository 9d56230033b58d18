/*
 * Handles the bridge call "saveImage", reducing its params to the image URL through the base
 * class's field lookup.
 */
package app.platform.jsbridge.subscribe;

/** "saveImage": params are the image URL, or {"imgUrl": url}. */
public class SaveImageSubscribe extends JsSubscribe<String> {
    public SaveImageSubscribe() {
        super("saveImage", String.class);
    }

    @Override
    protected String parse(String params) {
        return field(params, "imgUrl");
    }
}
