// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which no registry serves:
// only the members the app calls, written from its callers.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.util.SmartUtil
import kotlin.math.abs

/**
 * Holds one content view. Pulling the content down past [triggerDistance] while it is at its top
 * starts a refresh; pulling it up while it is at its end starts loading more (unless there is no
 * more data). The content stays shifted while the layout refreshes or loads, until finished.
 */
class SmartRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), RefreshLayout {

    override var state: RefreshState = RefreshState.None
        private set

    private var refreshListener: OnRefreshListener? = null
    private var loadMoreListener: OnLoadMoreListener? = null
    private var enableRefresh = true
    /**
     * Starts true here; in the library load-more starts off and is switched on by setting a
     * load-more listener, unless it was set by hand.
     */
    private var enableLoadMore = true
    private var noMoreData = false

    private val handler = Handler(Looper.getMainLooper())
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val triggerDistance = SmartUtil.dp2px(60f)
    private var downY = 0f
    private var pulling = 0

    private val content: View? get() = if (childCount > 0) getChildAt(0) else null

    override fun setOnRefreshListener(listener: OnRefreshListener): RefreshLayout {
        refreshListener = listener
        return this
    }

    override fun setOnLoadMoreListener(listener: OnLoadMoreListener): RefreshLayout {
        loadMoreListener = listener
        return this
    }

    override fun setEnableRefresh(enabled: Boolean): RefreshLayout {
        enableRefresh = enabled
        return this
    }

    override fun setEnableLoadMore(enabled: Boolean): RefreshLayout {
        enableLoadMore = enabled
        return this
    }

    override fun setNoMoreData(noMoreData: Boolean): RefreshLayout {
        this.noMoreData = noMoreData
        return this
    }

    override fun autoRefresh(): Boolean {
        if (!enableRefresh || state != RefreshState.None) return false
        startRefresh()
        return true
    }

    override fun finishRefresh(delayed: Int): RefreshLayout {
        finish(RefreshState.Refreshing, RefreshState.RefreshFinish, delayed)
        return this
    }

    /**
     * The success flag is ignored here; in the library it tells the header whether to show the
     * refresh as finished or failed.
     */
    override fun finishRefresh(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout {
        this.noMoreData = noMoreData
        return finishRefresh(delayed)
    }

    override fun finishLoadMore(delayed: Int): RefreshLayout {
        finish(RefreshState.Loading, RefreshState.LoadFinish, delayed)
        return this
    }

    override fun finishLoadMore(delayed: Int, success: Boolean, noMoreData: Boolean): RefreshLayout {
        this.noMoreData = noMoreData
        return finishLoadMore(delayed)
    }

    private fun startRefresh() {
        state = RefreshState.Refreshing
        // The library animates this shift instead of moving the content at once.
        content?.translationY = triggerDistance.toFloat()
        handler.post { refreshListener?.onRefresh(this) }
    }

    private fun startLoadMore() {
        state = RefreshState.Loading
        content?.translationY = -triggerDistance.toFloat()
        handler.post { loadMoreListener?.onLoadMore(this) }
    }

    private fun finish(running: RefreshState, finishing: RefreshState, delayed: Int) {
        if (state != running) return
        state = finishing
        handler.postDelayed({
            content?.translationY = 0f
            state = RefreshState.None
        }, delayed.coerceAtLeast(0).toLong())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                pulling = 0
            }
            MotionEvent.ACTION_MOVE -> {
                pulling = pullDirection(ev.y - downY)
                return pulling != 0
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val dy = ev.y - downY
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> {
                if (pulling == 0) pulling = pullDirection(dy)
                if (pulling != 0) content?.translationY = dy / 2f
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val pulled = abs(dy / 2f) >= triggerDistance && ev.actionMasked == MotionEvent.ACTION_UP
                when {
                    pulling > 0 && pulled -> startRefresh()
                    pulling < 0 && pulled -> startLoadMore()
                    pulling != 0 -> content?.translationY = 0f
                }
                pulling = 0
            }
        }
        return true
    }

    /** 1 for a pull down to refresh, -1 for a pull up to load more, 0 when this move is not one. */
    private fun pullDirection(dy: Float): Int {
        if (state != RefreshState.None || abs(dy) <= touchSlop) return 0
        val view = content ?: return 0
        return when {
            dy > 0 && enableRefresh && !view.canScrollVertically(-1) -> 1
            dy < 0 && enableLoadMore && !noMoreData && !view.canScrollVertically(1) -> -1
            else -> 0
        }
    }
}
