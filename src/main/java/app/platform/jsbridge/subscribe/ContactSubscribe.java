/*
 * "contactService": its callback gets only the reply channel.
 */
package app.platform.jsbridge.subscribe;

public class ContactSubscribe extends JsSubscribe.CallbackSubscribe {
    public ContactSubscribe() {
        super("contactService");
    }
}
