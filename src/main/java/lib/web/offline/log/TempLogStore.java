/*
 * Lazily created list guarded by the class lock: add evicts the oldest line once 200 are held, and
 * getTempLogs returns a copy, or null when nothing was added since the last reset.
 */
package lib.web.offline.log;

import java.util.ArrayList;
import java.util.List;

/** Log lines kept while no log panel is open (the newest 200), shown by the next panel. */
public class TempLogStore {
    private static final int MAX = 200;
    private static List<String> tempLogs;

    public static synchronized void add(String line) {
        if (tempLogs == null) {
            tempLogs = new ArrayList<>();
        }
        if (tempLogs.size() >= MAX) {
            tempLogs.remove(0);
        }
        tempLogs.add(line);
    }

    public static synchronized List<String> getTempLogs() {
        return tempLogs == null ? null : new ArrayList<>(tempLogs);
    }

    public static synchronized void resetTempLogs() {
        tempLogs = null;
    }
}
