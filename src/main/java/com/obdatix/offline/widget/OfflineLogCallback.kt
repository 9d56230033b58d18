/*
 * Log sink that adds each line to the log widget's list on the widget's UI thread, holding the
 * widget only weakly.
 */
package com.obdatix.offline.widget

import androidx.recyclerview.widget.RecyclerView
import com.obdatix.web.offline.webview.R
import java.lang.ref.WeakReference

/**
 * The SDK's log sink while a log panel is open: each line goes into the panel's list.
 */
class OfflineLogCallback(widget: OfflineWebLogWidget) {
    private val widgetRef = WeakReference(widget)

    fun log(line: String) {
        // A collected widget drops the line.
        val widget = widgetRef.get() ?: return
        widget.post {
            (widget.findViewById<RecyclerView>(R.id.recyclerView).adapter as? OffLogAdapter)?.addData(line)
        }
    }
}
