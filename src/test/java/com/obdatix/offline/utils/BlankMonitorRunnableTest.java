/*
 * Checks the blank-page monitor of EnhOfflineWebView. setUp writes an offline package index for
 * jobs, so the page loads from the package. Each test then paints the view with a drawable,
 * reports the page as finished and advances the clock so that the delayed scan runs. Verdicts
 * arrive through the listener into results. The tests also check the side effects: an online
 * reload, the package's white-screen count and the uploaded screenshot in the temp logs. The
 * executor runs tasks on the calling thread, so scans finish within the looper steps; tearDown
 * resets it and stops the server.
 */
package com.obdatix.offline.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.widget.FrameLayout;

import com.obdatix.backend.BackendServer;
import com.obdatix.offline.widget.EnhOfflineWebView;
import com.obdatix.offline.widget.LaidOutWebViewShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.WebSdk;
import app.offline.OfflinePackageUtil;
import lib.web.offline.log.TempLogStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = LaidOutWebViewShadow.class)
public class BlankMonitorRunnableTest {
    /**
     * URL carries the offline flags and the package name; SIMPLE_URL, without the query, is the
     * key that white-screen counts are kept under.
     */
    static final String URL = "https://h5.example/jobs/list?isOffWeb=1&bisName=jobs";
    static final String SIMPLE_URL = "https://h5.example/jobs/list";
    private final List<Boolean> results = new ArrayList<>();
    private BackendServer server;
    private EnhOfflineWebView view;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        WebSdk.getInstance().setExecutor(Runnable::run);
        TempLogStore.resetTempLogs();
        // A present index.html is what makes the loaded page count as offline.
        File index = new File(OfflinePackageUtil.getBisDir("jobs"), "cur/index.html");
        index.getParentFile().mkdirs();
        Files.writeString(index.toPath(), "<html></html>");
        Activity activity = Robolectric.setupActivity(Activity.class);
        view = new EnhOfflineWebView(activity);
        activity.setContentView(view);
        view.loadUrl(URL);
        // Added after loadUrl, so only the verdicts of checks these tests trigger are recorded.
        view.addOnBlankMonitorListener(results::add);
    }

    @After
    public void tearDown() {
        WebSdk.getInstance().setExecutor(null);
        server.stop();
    }

    private void checkPage(Drawable page) {
        // Runs pending layout first, so the view has its size when the check starts.
        shadowOf(getMainLooper()).idle();
        view.setBackground(page);
        view.notifyPageFinished(URL);
        // Three seconds of looper time let the delayed scan run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    private static String awaitLog(String part) throws InterruptedException {
        // Polls up to 100 times, once every 100 ms; the log list may be null before any line is
        // written.
        for (int i = 0; i < 100; i++) {
            List<String> logs = TempLogStore.getTempLogs();
            for (String line : logs == null ? new ArrayList<String>() : logs) {
                if (line.contains(part)) {
                    return line;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no log with " + part);
    }

    @Test
    public void whitePageIsBlankReloadsOnlineAndReportsTheUploadedScreenshot() throws Exception {
        assertTrue(view.isOffline());
        checkPage(new ColorDrawable(Color.WHITE));
        assertEquals(List.of(true), results);
        // A blank verdict reloads the online https URL in place of the package file.
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
        assertEquals(1, OfflinePackageUtil.whiteScreenCount("jobs", SIMPLE_URL));
        String report = awaitLog("\"WhiteScreen\"");
        // The report's imageUrl must point at the server's files path, which shows that the
        // screenshot was uploaded.
        assertTrue(report, report.contains("\"imageUrl\":\"" + server.baseUrl() + "files/"));
    }

    @Test
    public void pageWithContentIsNotBlank() {
        checkPage(new ColorDrawable(0xFF3366CC));
        assertEquals(List.of(false), results);
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("file://"));
    }

    @Test
    public void whiteTitleOverGrayBodyIsNotBlankAndClearsTheMark() {
        // Marks one earlier white screen so the test can see it cleared.
        OfflinePackageUtil.offlineWhiteScreen("jobs", SIMPLE_URL);
        shadowOf(getMainLooper()).idle();
        LayerDrawable page = new LayerDrawable(new Drawable[]{new ColorDrawable(0xFFF6F7F8), new ColorDrawable(Color.WHITE)});
        // The white layer keeps only its top 44 pixels, like a title bar, over a light gray body.
        page.setLayerInset(1, 0, 0, 0, view.getHeight() - 44);
        checkPage(page);
        assertEquals(List.of(false), results);
        assertEquals(0, OfflinePackageUtil.whiteScreenCount("jobs", SIMPLE_URL));
    }

    @Test
    public void pageScannedOnItsOwnThreadIsDrawnOnTheUiThread() throws Exception {
        // With no executor, the scan runs on its own thread; the draw override records whether
        // drawing ever happened off the main thread.
        WebSdk.getInstance().setExecutor(null);
        boolean[] drawnOffUiThread = {false};
        checkPage(new ColorDrawable(Color.WHITE) {
            @Override
            public void draw(Canvas canvas) {
                drawnOffUiThread[0] |= Thread.currentThread() != getMainLooper().getThread();
                super.draw(canvas);
            }
        });
        // Waits up to 100 rounds of 20 ms for the scan's verdict, running the looper each round.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals(List.of(true), results);
        assertFalse(drawnOffUiThread[0]);
    }

    @Test
    public void viewShorterThanTheTitleBarIsNotBlank() {
        // Shrinks the view to a height of 60 pixels.
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 60));
        checkPage(new ColorDrawable(Color.WHITE));
        assertEquals(List.of(false), results);
    }

    @Test
    public void scrolledPageIsNotChecked() {
        // A scrolled page gets a false verdict without the check ever starting, so no
        // StartCheckWhiteScreen log is written.
        view.scrollTo(0, 40);
        checkPage(new ColorDrawable(Color.WHITE));
        assertEquals(List.of(false), results);
        List<String> logs = TempLogStore.getTempLogs();
        assertFalse(logs != null && logs.toString().contains("StartCheckWhiteScreen"));
    }
}
