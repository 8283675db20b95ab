package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import kotlin.math.abs

/**
 * A banner that keeps mostly horizontal drags for itself and lets mostly vertical drags pass to
 * the parent.
 */
class HorizontalBanner<T, BA : BannerAdapter<T, *>> : Banner<T, BA> {

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var startX: Int = 0
    private var startY: Int = 0

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // The down position is the reference for every later move in the same gesture.
                startX = ev.x.toInt()
                startY = ev.y.toInt()
                super.onInterceptTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                val endX: Int = ev.x.toInt()
                val endY: Int = ev.y.toInt()
                val disX = abs(startX - endX)
                val disY = abs(startY - endY)
                // Example: a move of 5 px across and 20 px down counts as vertical; ties go to the
                // horizontal branch.
                if (disY > disX) {
                    // Lets ancestors intercept the rest of this gesture, and returning false
                    // leaves the events to them.
                    parent.requestDisallowInterceptTouchEvent(false)
                    false
                } else {
                    parent.requestDisallowInterceptTouchEvent(true)
                    super.onInterceptTouchEvent(ev)
                }
            }
            else -> {
                super.onInterceptTouchEvent(ev)
            }
        }
    }
}
