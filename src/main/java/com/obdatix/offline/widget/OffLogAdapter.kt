/*
 * Keeps the panel's log lines in an in-memory list and shows each one as a small white TextView
 * row.
 */
package com.obdatix.offline.widget

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The lines of the offline-web log panel.
 */
class OffLogAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val logs = ArrayList<String>()

    fun addData(log: String) {
        logs.add(log)
        // Notifies only the appended last position, so existing rows are not rebound.
        notifyItemInserted(logs.size - 1)
    }

    fun removeAll() {
        logs.clear()
        // Clearing everything needs a full refresh, since no range of removed positions is
        // reported.
        notifyDataSetChanged()
    }

    override fun getItemCount() = logs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(TextView(context).apply {
            setTextColor(Color.WHITE)
            textSize = 11f
        }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = logs[position]
    }
}
