/*
 * Runs work on the main thread through MainThreadUtil.
 */
package app.main.common.util

import android.os.Looper
import app.offline.MainThreadUtil

/** Runs work on the main thread, through the offline SDK's main-thread handler. */
class ThreadUtils {
    companion object {
        @JvmField
        val instance = this

        /** runs now when called on the main thread, else posts to it */
        @JvmStatic
        fun runOnUIThread(task: Runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) task.run() else MainThreadUtil.post(task)
        }

        fun uiDelay(delayMillis: Long, task: Runnable) {
            // Always posts, even when called from the main thread.
            MainThreadUtil.postDelayed(task, delayMillis)
        }
    }
}
