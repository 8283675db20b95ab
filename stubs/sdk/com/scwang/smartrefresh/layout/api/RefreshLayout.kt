// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which no registry serves:
// only the members the app calls, written from its callers.
package com.scwang.smartrefresh.layout.api

import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/** A layout that refreshes its content when pulled down and loads more when pulled up. */
interface RefreshLayout {
    val state: RefreshState

    fun setOnRefreshListener(listener: OnRefreshListener): RefreshLayout
    fun setOnLoadMoreListener(listener: OnLoadMoreListener): RefreshLayout
    fun setEnableRefresh(enabled: Boolean): RefreshLayout
    fun setEnableLoadMore(enabled: Boolean): RefreshLayout
    fun setNoMoreData(noMoreData: Boolean): RefreshLayout

    /** Starts a refresh as if the user had pulled; false when refreshing is off or busy. */
    fun autoRefresh(): Boolean

    /** Ends the refresh [delayed] ms from now. */
    fun finishRefresh(delayed: Int): RefreshLayout
    fun finishRefresh(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout

    /** Ends the loading of more [delayed] ms from now. */
    fun finishLoadMore(delayed: Int): RefreshLayout
    fun finishLoadMore(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout
}
