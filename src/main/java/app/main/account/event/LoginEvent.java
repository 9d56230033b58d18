package app.main.account.event;

/** Posted on the app bus after a login. */
public class LoginEvent {
}
