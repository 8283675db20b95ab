/*
 * Extends ListView with a pull-down-to-refresh header and a pull-up-to-load-more footer, both
 * hidden by a negative top padding equal to their measured height. onTouchEvent turns vertical
 * drag distance into header padding and moves currentState between pull, release and refreshing
 * states; refreshHeaderView then updates the header text to match. On release it either calls
 * onDownPullRefresh or onLoadingMore on the registered listener. The caller must then call
 * hideHeaderView or hideFooterView to collapse the view again and reset the state, or the next
 * gesture is ignored.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.AbsListView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.util.TLog
import java.text.SimpleDateFormat

class RefreshListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ListView(context, attrs), AbsListView.OnScrollListener {
    /**
     * State codes kept in currentState; the four values 0, 1, 2 and 4 are distinct, so each branch
     * in onTouchEvent matches only one state.
     */
    private val RELEASE_REFRESH = 1       // 松开刷新
    private val REFRESHING = 2         // 刷新中
    private var DOWN_PULL_REFRESH = 0  // 下拉刷新
    private val UP_PULL_REFRESH = 4        // 上拉加载


    private var headerView: View? = null// 头部局
    private var footerView: View?=null// 尾部局
    private var mProgressBar: ProgressBar? = null
    private var tvState: TextView? = null// 下拉刷新状态
    private var tvLastUpdateTime: TextView? = null// 最后一次刷新时间
    private var headerViewHeight: Int = 0
    private var footerViewHeight: Int = 0

    /**
     * Starts in the pull state; hideHeaderView and the pull-up branch of ACTION_UP both set it
     * back to this value.
     */
    private var currentState = DOWN_PULL_REFRESH     // 当前状态，默认为下拉刷新

    private var isScrollToBottom: Boolean = false  // 是否滑动到底部
    private var isLoadingMore: Boolean = false  // 是否正在加载更多

    /**
     * Y of the last ACTION_DOWN; every drag offset in onTouchEvent is measured from it.
     */
    private var downY: Float = 0.toFloat()        // 点击屏幕的y坐标

    private var mOnRefershListener: OnRefreshListener? = null  // 刷新监听器

    init {
        initHeaderView()
        initFooterView()
        // The list is its own scroll listener, so setOnScrollListener from outside would replace
        // onScroll here.
        setOnScrollListener(this)
    }

    /**
     * 获得当前时间
     */
    private val lastUpdateTime: String
        get() {

            // A new formatter is built on each read, using the default locale and time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            return sdf.format(System.currentTimeMillis())
        }


    /**
     * 初始化旋转动画
     */
    private fun initAnimation() {
        // Both rotations pivot at the centre of the target view and last 500 ms; fillAfter keeps
        // the final angle once the animation ends.
        val upAnimation = RotateAnimation(
            0f, -180f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        upAnimation.duration = 500
        upAnimation.fillAfter = true

        val downAnimation = RotateAnimation(
            -180f, -360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        downAnimation.duration = 500
        downAnimation.fillAfter = true
    }

    /**
     * 初始化尾部
     */
    private fun initFooterView() {
        footerView = View.inflate(context, R.layout.listview_footer1, null)
        // measure(0, 0) passes an UNSPECIFIED spec, so measuredHeight is the footer's natural
        // height from its layout.
        footerView!!.measure(0, 0)
        footerViewHeight = footerView!!.measuredHeight
        // A top padding of minus the full height pushes the footer's content out of sight until a
        // pull-up sets it to 0.
        footerView!!.setPadding(0, -footerViewHeight, 0, 0)
        addFooterView(footerView!!) // 添加到listview
    }

    /**
     * 初始化头部
     */
    private fun initHeaderView() {
        headerView = View.inflate(context, R.layout.listview_header, null)
        mProgressBar = headerView!!.findViewById<View>(R.id.lv_header_pb_listview_header) as ProgressBar
        tvState = headerView!!.findViewById<View>(R.id.tv_header_state) as TextView

        tvLastUpdateTime = headerView!!.findViewById<View>(R.id.tv_header_last_update_time) as TextView


        tvLastUpdateTime!!.text = context.getString(R.string.view_refresh_list_last_refresh_time, lastUpdateTime)


        headerView!!.measure(0, 0)
        headerViewHeight = headerView!!.measuredHeight
        headerView!!.setPadding(0, -headerViewHeight, 0, 0)
        // Header added while disabled, so it is set up before addHeaderView puts it into the list.
        headerView!!.isEnabled=false
        this.addHeaderView(headerView)

        initAnimation()
    }

    /**
     * 刷新头部状态
     */
    private fun refreshHeaderView() {

        if (currentState == DOWN_PULL_REFRESH) {
            tvState!!.setText(R.string.view_refresh_list_down_to_refresh)
        } else if (currentState == RELEASE_REFRESH) {
            tvState!!.setText(R.string.view_refresh_list_release_to_start_refresh)
        } else if (currentState == REFRESHING) {
            // The progress bar is shown only for REFRESHING; hideHeaderView is what hides it
            // again.
            mProgressBar!!.visibility=View.VISIBLE
            tvState!!.setText(R.string.view_refresh_list_state_refresh)
        }
    }

    /**
     * 隐藏尾部
     */
    fun hideFooterView() {
        footerView!!.setPadding(0, -footerViewHeight, 0, 0)
        isLoadingMore = false
    }

    /**
     * 隐藏头部
     */
    fun hideHeaderView() {

        // Call after the refresh work is done: it collapses the header, refreshes the time stamp
        // and returns to the pull state so a new pull can start.
        headerView!!.setPadding(0, -headerViewHeight, 0, 0)

        mProgressBar!!.visibility=View.GONE

        tvState!!.setText(R.string.view_refresh_list_down_to_refresh)
        tvLastUpdateTime!!.text = context.getString(R.string.view_refresh_list_last_refresh_time, lastUpdateTime)

        currentState = DOWN_PULL_REFRESH

    }

    /**
     * 回调刷新监听器的接口
     */
    interface OnRefreshListener {
        /**
         * 当下拉刷新数据时，回调此方法
         */
        fun onDownPullRefresh()

        /**
         * 当上拉加载更多数据时，回调此方法
         */
        fun onLoadingMore()
    }

    /**
     * 为下拉刷新控件添加监听器
     *
     * @param listener 监听器对象
     */
    fun setOnRefreshListener(listener: OnRefreshListener) {
        mOnRefershListener = listener
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

    }

    /**
     * 当滑动列表时的回调
     */
    override fun onScroll(
        view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int,
        totalItemCount: Int
    ) {
        // totalItemCount counts the header and footer, so this holds only when the footer row is
        // visible.
        if (lastVisiblePosition == totalItemCount - 1) {
            // 已经滑到底部
            isScrollToBottom = true
        } else {
            isScrollToBottom = false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        var moveY: Float
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y

            }
            MotionEvent.ACTION_MOVE -> {
                // While a refresh is running, drags fall through to normal scrolling and cannot
                // move the header.
                if (currentState == REFRESHING) {
                    return super.onTouchEvent(ev)
                }

                moveY = ev.y
                // The drag is halved, so the header moves at half the finger speed. With a 120 px
                // header, a 300 px drag gives offset 150 and paddingTop 30, so RELEASE_REFRESH; a
                // 200 px drag gives paddingTop -20, so it stays in DOWN_PULL_REFRESH.
                val offset = (moveY - downY) / 2
                val paddingTop = -headerViewHeight + offset
                // 如果是下拉状态，并且已经滚动到顶部
                if (offset > 0 && firstVisiblePosition == 0) {
                    headerView!!.setPadding(0, paddingTop.toInt(), 0, 0)

                    if (paddingTop >= 0 && currentState != RELEASE_REFRESH) {
                        // 完全显示了
                        TLog.i(TAG, "onTouchEvent", "松开刷新")
                        currentState = RELEASE_REFRESH
                        refreshHeaderView()
                    } else if (paddingTop < 0 && currentState != DOWN_PULL_REFRESH) {
                        // 没有完全显示
                        TLog.i(TAG, "onTouchEvent", "下拉刷新")
                        currentState = DOWN_PULL_REFRESH
                        refreshHeaderView()
                    }

                    // The move is consumed so the list does not scroll while the header is being
                    // pulled.
                    return true
                } else if (lastVisiblePosition == count - 1 && offset < -headerViewHeight) {
                    // 滑动到底部，改成上拉加载
                    currentState = UP_PULL_REFRESH

                    footerView!!.setPadding(0, 0, 0, 0)
                }

            }

            MotionEvent.ACTION_UP -> {
                if (currentState == RELEASE_REFRESH) {
                    TLog.i(TAG, "onTouchEvent", "刷新数据.")

                    currentState = REFRESHING
                    refreshHeaderView()
                    // Padding 0 keeps the full header in view until hideHeaderView collapses it.
                    headerView!!.setPadding(0, 0, 0, 0)
                    if (mOnRefershListener != null) {
                        mOnRefershListener!!.onDownPullRefresh()
                    }
                } else if (currentState == DOWN_PULL_REFRESH) {
                    // 否则显示的下拉，需要还原回来
                    headerView!!.setPadding(0, -headerViewHeight, 0, 0)
                } else if (currentState == UP_PULL_REFRESH) {
                    // Resetting to DOWN_PULL_REFRESH before the callback lets the next pull start
                    // from the normal state; isLoadingMore stays set until hideFooterView.
                    currentState = DOWN_PULL_REFRESH
                    // This guard blocks a second onLoadingMore call while a load is still running.
                    if (!isLoadingMore) {
                        isLoadingMore = true
                        mOnRefershListener?.onLoadingMore()
                    }
                }

                // 当手指放开了，头部又显示了，此时应该拦截点击事件

                moveY = ev.y
                val offset1 = (moveY - downY) / 2
                // offset1 above 5 means the finger moved more than 10 px down since ACTION_DOWN;
                // the up event is consumed so it is not taken as an item click.
                if (offset1 > 5)
                // 代表现在手指往下移动
                {
                    return true
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    companion object {

        /**
         * Log tag equals the class's simple name.
         */
        private val TAG = RefreshListView::class.java!!.getSimpleName()
    }
}
