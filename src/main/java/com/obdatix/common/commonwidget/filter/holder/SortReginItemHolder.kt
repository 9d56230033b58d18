/*
 * Binds one WorkAreaClassEntity to a filter chip: the area name becomes the text, and isSelected
 * sets the view's selected state for the layout's state-based styling. The layout's root must be a
 * TextView, or the cast throws.
 */
package com.obdatix.common.commonwidget.filter.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.obdatix.common.R
import com.obdatix.common.commonadapter.BaseViewHolder
import com.obdatix.common.entity.WorkAreaClassEntity

/** One work-area chip of the filter panel: its name, highlighted while selected. */
class SortReginItemHolder(context: Context, parent: ViewGroup) :
    BaseViewHolder<WorkAreaClassEntity>(context, parent, R.layout.common_item_sort_filter) {

    override fun onBindViewHolder(data: WorkAreaClassEntity, position: Int) {
        (itemView as TextView).text = data.areaName
        itemView.isSelected = data.isSelected
    }
}
