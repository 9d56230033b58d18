/*
 * Drives the OfflineWebLogWidget debug panel, bound to an EnhOfflineWebView, against a local
 * BackendServer. The test fetches the offline config, refreshes the page info, turns offline
 * loading off and deletes the package files. It then shows and clears log lines, collapses the
 * panel to a float button and copies the URL. The steps depend on earlier ones: the index file is
 * created only after the config arrives, and the refresh reads both. tearDown clears the config
 * logger and stops the server.
 */
package com.obdatix.offline.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.backend.BackendServer;
import com.obdatix.web.offline.webview.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import app.log.AdLogger;
import app.main.common.util.DensityUtil;
import app.offline.OfflinePackageUtil;
import lib.web.offline.OfflineConfigStore;

@RunWith(RobolectricTestRunner.class)
public class OfflineWebLogWidgetTest {
    /**
     * JUnit makes a new instance for each test, so each test starts its own server and tearDown
     * stops it.
     */
    private final BackendServer server = BackendServer.start();

    @After
    public void tearDown() {
        OfflineConfigStore.setLogger(null);
        server.stop();
    }

    @Test
    public void panelShowsPageAndProjectsAndRunsItsTools() throws Exception {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        EnhOfflineWebView webView = new EnhOfflineWebView(activity);
        webView.loadUrl("https://h5.example/jobs/list");
        OfflineWebLogWidget widget = new OfflineWebLogWidget(activity);
        widget.bindWeb(webView, true);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        OfflineWebLogWidget.Companion.attach(root, widget);

        widget.findViewById(R.id.tv_fetch_offline).performClick();
        // The fetch is asynchronous, so the test waits up to 100 rounds of 100 ms for a current
        // config.
        for (int i = 0; i < 100 && OfflineConfigStore.getCurConfig() == null; i++) {
            Thread.sleep(100);
        }
        File index = new File(OfflinePackageUtil.getBisDir("jobs"), "cur/index.html");
        index.getParentFile().mkdirs();
        // createNewFile returning true shows that no index existed before this step.
        assertTrue(index.createNewFile());
        widget.findViewById(R.id.tv_refresh).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("https://h5.example/jobs/list", ((TextView) widget.findViewById(R.id.tv_url)).getText().toString());
        String info = ((TextView) widget.findViewById(R.id.tv_base_info)).getText().toString();
        // The info line must show jobs as downloaded with config version 0, and resume as not
        // downloaded.
        assertTrue(info, info.startsWith("chromium版本：") && info.contains("离线包：jobs，是否下载：true，配置版本：0")
                && info.contains("离线包：resume，是否下载：false"));

        SwitchCompat offSwitch = widget.findViewById(R.id.switch_enable_off);
        offSwitch.performClick();
        // Flipping the switch turns offline loading off in the stored settings.
        assertFalse(OfflinePackageUtil.enableOff(activity));
        widget.findViewById(R.id.tv_delete_h5_res).performClick();
        assertFalse(index.exists());

        RecyclerView list = widget.findViewById(R.id.recyclerView);
        AdLogger.d("test", "a logged line");
        // Logged lines reach the list through posted work, so the looper is drained first.
        shadowOf(getMainLooper()).idle();
        int lines = list.getAdapter().getItemCount();
        assertTrue(lines > 0);
        widget.findViewById(R.id.if_clear_log).performClick();
        assertEquals(0, list.getAdapter().getItemCount());

        widget.findViewById(R.id.if_close).performClick();
        // Closing collapses the panel to 58 dp; the float button then restores 30% of the screen
        // height.
        assertEquals(DensityUtil.dp2px(activity, 58f), widget.getLayoutParams().height);
        // The float button is the first child of the LogFloatLayout at index 1.
        View floatButton = ((LogFloatLayout) widget.getChildAt(1)).getChildAt(0);
        floatButton.performClick();
        assertEquals((int) (activity.getResources().getDisplayMetrics().heightPixels * 0.3f), widget.getLayoutParams().height);

        // A long click on the URL copies it to the clipboard.
        widget.findViewById(R.id.tv_url).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://h5.example/jobs/list", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
