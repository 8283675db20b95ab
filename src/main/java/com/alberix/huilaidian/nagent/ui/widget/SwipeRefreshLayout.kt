/*
 * Pull-to-refresh container that moves its first non-progress child down with translationY and
 * shows a ProgressBar in a 56dp header area above it. onInterceptTouchEvent decides when a
 * downward drag should be taken from the children. onTouchEvent then turns finger travel into an
 * offset, reports crossings of the trigger distance, and on release either starts refreshing or
 * springs back. All movement goes through moveContent, which keeps offset, progress visibility and
 * alpha in step. While isRefreshing is true, touches are left to the children until stopRefresh
 * runs or the property is set to false.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * 下拉刷新：内容在顶部时下拉，超过触发距离回调 onLoose（松手刷新），退回触发距离内回调 onNormal；
 * 超过触发距离松手后显示刷新圈并回调 onRefresh，[stopRefresh] 结束刷新并回调 onNormal。
 * 从 [addIgnoreTouchView] 的视图上开始的手势不触发下拉
 */
class SwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnRefreshListener {
        fun onRefresh()

        /** 下拉未到触发距离，或刷新结束 */
        fun onNormal()

        /** 下拉已过触发距离，松手即刷新 */
        fun onLoose()
    }

    /**
     * Added first in init, so content() must skip it to find the real content child.
     */
    private val progress = ProgressBar(context)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val headerHeight = dp(56).toFloat()
    /**
     * Pull distance, after halving, needed to arm a refresh; it is also the divisor for the
     * progress fade-in.
     */
    private val triggerDistance = dp(64).toFloat()
    private val ignoreViews = mutableListOf<View>()
    private var listener: OnRefreshListener? = null
    private var downY = 0f
    private var offset = 0f
    private var dragging = false
    private var ignoreGesture = false
    /**
     * Whether the last reported state was onLoose, so callbacks fire only when the trigger line is
     * crossed.
     */
    private var loose = false

    init {
        val size = dp(32)
        addView(progress, LayoutParams(size, size, Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
            topMargin = ((headerHeight - size) / 2).toInt()
        })
        progress.visibility = GONE
    }

    var isRefreshing: Boolean = false
        set(value) {
            // Only a true-to-false change counts as stopping, so setting false twice reports
            // onNormal once.
            val stopped = field && !value
            field = value
            // While refreshing, the content is held one header height down; ending snaps it
            // straight back to 0 with no animation.
            moveContent(if (value) headerHeight else 0f)
            if (stopped) listener?.onNormal()
        }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    fun stopRefresh() {
        isRefreshing = false
    }

    fun addIgnoreTouchView(view: View?) {
        if (view != null && view !in ignoreViews) ignoreViews.add(view)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Nothing is taken from the children while the layout is disabled or refreshing.
        if (!isEnabled || isRefreshing) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
                ignoreGesture = isInIgnoredView(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                // Take over only for a downward move beyond touch slop, outside ignored views,
                // while the content cannot scroll further up. With no content child, the null
                // comparison lets the drag start.
                if (!ignoreGesture && ev.y - downY > touchSlop && content()?.canScrollVertically(-1) != true) {
                    dragging = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || isRefreshing) return super.onTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                ignoreGesture = isInIgnoredView(ev)
                // Claiming DOWN keeps the rest of the gesture here when no child took it; a
                // gesture that starts in an ignored view is declined.
                return !ignoreGesture
            }
            MotionEvent.ACTION_MOVE -> {
                if (ignoreGesture) return false
                // Slop is subtracted so the offset starts from zero, and movement is halved for
                // resistance and capped at 1.5 times the trigger. For example, at density 1 with
                // slop 16, a 150px pull gives (150-16)/2 = 67px, past the 64px trigger, so onLoose
                // fires; any pull above 208px stays at 96px.
                val pulled = ev.y - downY - touchSlop
                if (pulled > 0) {
                    dragging = true
                    moveContent(minOf(pulled / 2, triggerDistance * 1.5f))
                    // Compares the current side of the trigger with the last reported one, so each
                    // crossing fires exactly one callback.
                    if ((offset >= triggerDistance) != loose) {
                        loose = !loose
                        if (loose) listener?.onLoose() else listener?.onNormal()
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // CANCEL, or a gesture that never dragged, always springs back instead of
                // refreshing.
                val release = dragging && ev.actionMasked == MotionEvent.ACTION_UP
                dragging = false
                loose = false
                if (release && offset >= triggerDistance) {
                    // Setting the property first moves the content to header height before the
                    // listener is told to refresh.
                    isRefreshing = true
                    listener?.onRefresh()
                } else {
                    moveContent(0f)
                    // onNormal fires on every release that does not refresh, even if it was
                    // already reported while dragging.
                    listener?.onNormal()
                }
            }
        }
        return true
    }

    /**
     * First child other than the progress bar; any further children are ignored.
     */
    private fun content(): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== progress }

    private fun moveContent(distance: Float) {
        offset = distance
        content()?.translationY = distance
        // The progress bar shows whenever the content is moved down at all.
        progress.visibility = if (distance > 0) VISIBLE else GONE
        // Fades in with the pull: an offset of 32px against a 64px trigger gives alpha 0.5, and it
        // is fully opaque once armed or refreshing.
        progress.alpha = if (isRefreshing) 1f else minOf(1f, distance / triggerDistance)
    }

    /**
     * Matches the touch's raw coordinates against the global visible rectangle of each shown
     * ignored view; hidden views never block a pull.
     */
    private fun isInIgnoredView(ev: MotionEvent): Boolean {
        val rect = Rect()
        return ignoreViews.any { view ->
            view.isShown && view.getGlobalVisibleRect(rect) && rect.contains(ev.rawX.toInt(), ev.rawY.toInt())
        }
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
