/*
 * Posts a VideoAdListener's current response to its callback, for replies sent on the UI thread.
 */
package ad.jsbridge;

public class ReplyTask implements Runnable {

    private final VideoAdListener listener;

    public ReplyTask(VideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.callback.onCallBack(listener.adBridge.GsonString(listener.response));
    }
}
