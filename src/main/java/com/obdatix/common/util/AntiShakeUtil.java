/*
 * Debounces by timestamp: callers test inThreshold before acting and call onClick when they do
 * act.
 */
package com.obdatix.common.util;

import android.os.SystemClock;

/** Click debounce: inThreshold() is true while less than the interval has passed since onClick(). */
public class AntiShakeUtil {
    private final long interval;
    /**
     * -1 marks no click yet, so inThreshold is false before the first onClick.
     */
    private long lastClick = -1;

    public AntiShakeUtil(long interval) {
        this.interval = interval;
    }

    public boolean inThreshold() {
        // uptimeMillis ignores wall-clock changes; e.g. with interval 500 and a click at 1000, a
        // check at 1400 is true and one at 1500 is false.
        return lastClick >= 0 && SystemClock.uptimeMillis() - lastClick < interval;
    }

    public void onClick() {
        lastClick = SystemClock.uptimeMillis();
    }
}
