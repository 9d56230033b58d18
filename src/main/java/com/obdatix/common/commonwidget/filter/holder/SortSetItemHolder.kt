/*
 * Binds one KVBean to a filter chip of the shared layout: the label (value, not key) becomes the
 * text, and isSelected sets the view's selected state. The layout's root must be a TextView for
 * the cast.
 */
package com.obdatix.common.commonwidget.filter.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.obdatix.common.R
import com.obdatix.common.commonadapter.BaseViewHolder
import com.obdatix.common.entity.KVBean

/** One settlement-type chip of the filter panel: its label, highlighted while selected. */
class SortSetItemHolder(context: Context, parent: ViewGroup) :
    BaseViewHolder<KVBean>(context, parent, R.layout.common_item_sort_filter) {

    override fun onBindViewHolder(data: KVBean, position: Int) {
        (itemView as TextView).text = data.value
        itemView.isSelected = data.isSelected
    }
}
