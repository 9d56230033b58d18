package app.main.common.util

import android.os.Handler
import android.os.Looper

/** Runs work on the main thread. */
class ThreadUtils {
    companion object {
        private val handler = Handler(Looper.getMainLooper())

        @JvmField
        val instance = this

        /** runs now when called on the main thread, else posts to it */
        @JvmStatic
        fun runOnUIThread(task: Runnable) {
            if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
        }

        fun uiDelay(delayMillis: Long, task: Runnable) {
            handler.postDelayed(task, delayMillis)
        }
    }
}
