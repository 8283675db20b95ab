/*
 * Turns AppBarLayout scroll offsets into three coarse states and calls the subclass's
 * onStateChanged only when the state changes. The last state is kept in one field, so further
 * offsets inside the same band produce no extra callbacks.
 */
package com.alberix.huilaidian.nagent.ui.interfaces

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as IDLE, so an app bar first seen partway open raises no callback, while one first
     * seen at offset 0 reports EXPANDED.
     */
    private var mCurrentState = State.IDLE

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
        when {
            // 展开状态
            (i == 0) -> {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged(appBarLayout, State.EXPANDED)
                }
                mCurrentState = State.EXPANDED
            }
            // 折叠状态
            abs(i) >= appBarLayout.totalScrollRange -> {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged(appBarLayout, State.COLLAPSED)
                }
                mCurrentState = State.COLLAPSED
            }
            // 中间状态
            else -> {
                if (mCurrentState != State.IDLE) {
                    onStateChanged(appBarLayout, State.IDLE)
                }
                mCurrentState = State.IDLE
            }
        }
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout?, state: State?)
}
