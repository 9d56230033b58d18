/*
 * Checks how EnhOfflineWebView chooses between an offline package and the network for the same
 * URL. The URL loads unchanged while the package's index file is missing. Once the file exists,
 * the URL loads as a file URL into the package. After three white screens are recorded for the
 * page, it loads online again.
 */
package com.obdatix.offline.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.offline.OfflinePackageUtil;

@RunWith(RobolectricTestRunner.class)
public class EnhOfflineWebViewTest {
    static final String URL = "https://h5.example/jobs/list?isOffWeb=1&bisName=jobs#/a";

    @Test
    public void loadsThePackageWhilePresentAndOnlineAfterThreeWhiteScreens() throws Exception {
        EnhOfflineWebView view = new EnhOfflineWebView(RuntimeEnvironment.getApplication());
        view.loadUrl(URL);
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
        assertFalse(view.isOffline());

        File index = new File(OfflinePackageUtil.getBisDir("jobs"), "cur/index.html");
        index.getParentFile().mkdirs();
        Files.writeString(index.toPath(), "<html></html>");
        view.loadUrl(URL);
        // The file URL keeps the original query and fragment.
        assertEquals("file://" + index.getPath() + "?isOffWeb=1&bisName=jobs#/a", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.isOffline() && view.getWebTraceInfo().isOffline);

        // Counts are recorded under the URL without its query or fragment; three of them send this
        // page back online.
        for (int i = 0; i < 3; i++) {
            OfflinePackageUtil.offlineWhiteScreen("jobs", "https://h5.example/jobs/list");
        }
        view.loadUrl(URL);
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
    }
}
