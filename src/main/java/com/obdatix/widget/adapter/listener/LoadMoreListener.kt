/*
 * Abstract base that list users extend, implementing only loadMore to fetch the next page.
 */
package com.obdatix.widget.adapter.listener

import com.obdatix.common.commonadapter.CommonMuliteAdapter

/** Asked for the next page when a list's load-more footer comes into view. */
abstract class LoadMoreListener : CommonMuliteAdapter.OnLoadMoreListener {
    abstract override fun loadMore()
}
