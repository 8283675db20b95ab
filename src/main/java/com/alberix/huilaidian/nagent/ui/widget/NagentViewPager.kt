/*
 * A ViewPager whose swiping can be switched off. While isPagingEnabled is false, both touch
 * handlers return false, so swipes are neither intercepted nor handled. Paging starts enabled.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class NagentViewPager: ViewPager {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)
    private var isPagingEnabled = true
    /**
     * Returning false leaves touches to the child views instead of claiming them for paging.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) = if (isPagingEnabled) {
        super.onInterceptTouchEvent(ev)
    } else false

    override fun onTouchEvent(ev: MotionEvent) = if (isPagingEnabled) {
        super.onTouchEvent(ev)
    } else false

    fun setPagingEnabled(b: Boolean) {
        isPagingEnabled = b
    }
}
