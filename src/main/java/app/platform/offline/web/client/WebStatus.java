/*
 * Three status constants and one static field holding the latest of them, shared by every page.
 */
package app.platform.offline.web.client;

/** Load status of the current page. */
public class WebStatus {
    public static final int STARTED = 1;
    public static final int FINISHED = 2;
    public static final int ERROR = 3;

    public static int status;
}
