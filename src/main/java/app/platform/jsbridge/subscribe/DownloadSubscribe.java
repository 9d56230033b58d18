/*
 * "download": the callback gets only the parsed DownloadBean, and the page gets no reply.
 */
package app.platform.jsbridge.subscribe;

import com.obdatix.jsbridge.bean.DownloadBean;

public class DownloadSubscribe extends JsSubscribe.BeanOnlySubscribe<DownloadBean> {
    public DownloadSubscribe() {
        super("download", DownloadBean.class);
    }
}
