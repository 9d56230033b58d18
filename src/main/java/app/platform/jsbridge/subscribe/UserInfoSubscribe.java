/*
 * Registers the bridge call "userInfo" by name through CallbackSubscribe.
 */
package app.platform.jsbridge.subscribe;

public class UserInfoSubscribe extends JsSubscribe.CallbackSubscribe {
    public UserInfoSubscribe() {
        super("userInfo");
    }
}
