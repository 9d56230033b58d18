/*
 * "loginRequest": its callback gets only the reply channel.
 */
package app.platform.jsbridge.subscribe;

public class LoginRequestSubscribe extends JsSubscribe.CallbackSubscribe {
    public LoginRequestSubscribe() {
        super("loginRequest");
    }
}
