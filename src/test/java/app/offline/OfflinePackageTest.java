/*
 * Runs the offline-package helpers under Robolectric. The tests cover the cur/new/old directory
 * swap of ReplaceResUtils, merging configs into OfflineConfigStore, white-screen counters, version
 * and switch preferences, and the memory summary. packageDir makes a directory under the project's
 * getBisDir holding an empty index file. The page manager's open and close calls decide whether a
 * swap happens at once or is only marked.
 */
package app.offline;

import static org.junit.Assert.*;

import org.robolectric.RuntimeEnvironment;

import com.obdatix.offline.info.OfflineConfigResp;
import com.obdatix.offline.info.OfflineProjectInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.WebSdk;
import lib.web.offline.OfflineConfigStore;

@RunWith(RobolectricTestRunner.class)
public class OfflinePackageTest {

    private File packageDir(String bis, String sub) throws Exception {
        File dir = new File(OfflinePackageUtil.getBisDir(bis), sub);
        // mkdirs returns false for an existing directory, so each directory can be made only once
        // per test.
        assertTrue(dir.mkdirs());
        assertTrue(new File(dir, OfflineConstants.INDEX_HTML).createNewFile());
        return dir;
    }

    @Test
    public void swapMakesNewTheCurUnlessAPageIsOpen() throws Exception {
        File bisDir = new File(OfflinePackageUtil.getBisDir("resume"));
        packageDir("resume", "cur");
        packageDir("resume", "new");
        OfflinePackageUtil.setOffProjectEnable("resume", false);

        WebSdk.getInstance().getPageManager().onPageOpen("resume");
        // With a page of the project open, the swap is refused: new stays on disk, 5 becomes the
        // new version and a pending replacement is flagged.
        assertFalse(ReplaceResUtils.replaceOrMark("resume", bisDir, 5));
        assertTrue(OfflinePackageUtil.hasNewOffPackageFileReplace());
        assertEquals(5, OfflinePackageUtil.getNewOffVersion("resume"));
        assertTrue(new File(bisDir, "new").exists());

        WebSdk.getInstance().getPageManager().onPageClose("resume");
        // After close the same call succeeds: new becomes cur, new and old are gone, cur holds
        // version 5, the new version resets to -1, the project switch turned off above reads on
        // again and the flag clears.
        assertTrue(ReplaceResUtils.replaceOrMark("resume", bisDir, 5));
        assertFalse(new File(bisDir, "new").exists());
        assertFalse(new File(bisDir, "old").exists());
        assertTrue(OfflinePackageUtil.hasValidFile("resume"));
        assertEquals(5, OfflinePackageUtil.getCurOffVersion("resume"));
        assertEquals(-1, OfflinePackageUtil.getNewOffVersion("resume"));
        assertTrue(OfflinePackageUtil.isOffEnable("resume", false));
        assertFalse(OfflinePackageUtil.hasNewOffPackageFileReplace());
    }

    @Test
    public void swapOverALeftoverOldMakesNewTheCur() throws Exception {
        File bisDir = new File(OfflinePackageUtil.getBisDir("jobs"));
        packageDir("jobs", "cur");
        // A file v3 inside new marks which directory ends up as cur.
        assertTrue(new File(packageDir("jobs", "new"), "v3").createNewFile());
        packageDir("jobs", "old");
        // A leftover old directory is no obstacle, and it is gone afterwards too.
        assertTrue(ReplaceResUtils.replaceOrMark("jobs", bisDir, 3));
        assertTrue(new File(bisDir, "cur/v3").exists());
        assertFalse(new File(bisDir, "new").exists());
        assertFalse(new File(bisDir, "old").exists());
        assertEquals(3, OfflinePackageUtil.getCurOffVersion("jobs"));
    }

    @Test
    public void refreshConfigStoresAFirstConfigThenMergesAChangedProject() {
        OfflineConfigResp first = new OfflineConfigResp();
        first.offlineProjects = new ArrayList<>(Arrays.asList(project("a", 1), project("b", 1)));
        first.checkWhiteScreenDelay = 1000;
        // With nothing stored, the first config is kept with both of its projects.
        ReplaceResUtils.refreshConfig(first, new ArrayList<>());
        assertEquals(2, OfflineConfigStore.getCurConfig().offlineProjects.size());

        OfflineConfigResp next = new OfflineConfigResp();
        next.checkWhiteScreenDelay = 3000;
        ReplaceResUtils.refreshConfig(next, project("a", 2));
        OfflineConfigResp merged = OfflineConfigStore.getCurConfig();
        // The merge takes next's checkWhiteScreenDelay but keeps the stored projects, with a
        // replaced by its version 2 and now listed after b.
        assertEquals(3000, merged.checkWhiteScreenDelay);
        assertEquals(2, merged.offlineProjects.size());
        assertEquals("b", merged.offlineProjects.get(0).projectName);
        assertEquals("a", merged.offlineProjects.get(1).projectName);
        assertEquals(2, merged.offlineProjects.get(1).version);
    }

    private static OfflineProjectInfo project(String name, int version) {
        OfflineProjectInfo info = new OfflineProjectInfo();
        info.projectName = name;
        info.version = version;
        return info;
    }

    @Test
    public void whiteScreenMarksCountPerVersion() {
        String url = "https://h5.test/resume/index.html";
        OfflinePackageUtil.setCurOffVersion("resume", 3);
        for (int i = 1; i <= 3; i++) {
            // Each white screen on the url raises the count for version 3; a count of 3 is the
            // first one reported as over.
            assertFalse(OfflinePackageUtil.whiteScreenCountOver("resume", url));
            OfflinePackageUtil.offlineWhiteScreen("resume", url);
            assertEquals(i, OfflinePackageUtil.whiteScreenCount("resume", url));
        }
        assertTrue(OfflinePackageUtil.whiteScreenCountOver("resume", url));

        OfflinePackageUtil.setCurOffVersion("resume", 4);
        // Counts belong to the current version, so switching to 4 starts again at 0.
        assertEquals(0, OfflinePackageUtil.whiteScreenCount("resume", url));
        OfflinePackageUtil.offlineWhiteScreen("resume", url);
        assertEquals(1, OfflinePackageUtil.whiteScreenCount("resume", url));

        // Clearing by url alone resets the count for the current version.
        OfflinePackageUtil.clearWhiteScreenMark(url);
        assertEquals(0, OfflinePackageUtil.whiteScreenCount("resume", url));
    }

    @Test
    public void versionsAndSwitches() {
        assertFalse(OfflinePackageUtil.isCurVersionExist("job", 1));
        OfflinePackageUtil.setNewOffVersion("job", 2);
        // isCurVersionExist is true for the version just stored with setNewOffVersion and false
        // for another one.
        assertTrue(OfflinePackageUtil.isCurVersionExist("job", 2));
        assertFalse(OfflinePackageUtil.isCurVersionExist("job", 3));

        // The global switch reads on until setOffEnable turns it off, and job's project switch
        // reads on until setOffProjectEnable turns it off.
        assertTrue(OfflinePackageUtil.enableOff(RuntimeEnvironment.getApplication()));
        OfflinePackageUtil.setOffEnable(RuntimeEnvironment.getApplication(), false);
        assertFalse(OfflinePackageUtil.enableOff(RuntimeEnvironment.getApplication()));
        assertTrue(OfflinePackageUtil.isOffEnable("job", true));
        OfflinePackageUtil.setOffProjectEnable("job", false);
        assertFalse(OfflinePackageUtil.isOffEnable("job", true));
    }

    @Test
    public void memoryInfoIsOneLineOfFigures() {
        String info = MemoryUtil.getMemoryInfo(RuntimeEnvironment.getApplication());
        assertTrue(info, info.startsWith("可用内存:"));
        assertTrue(info, info.contains("当前虚拟机内存占用量:"));
        // The summary must be one line that starts with the available-memory label.
        assertFalse(info.contains("\n"));
    }
}
