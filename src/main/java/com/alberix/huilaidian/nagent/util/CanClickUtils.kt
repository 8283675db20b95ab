/*
 * Debounces clicks under a class lock: every call stores the current time, and only a call at
 * least 500 ms after the previous call returns true, so steady tapping faster than that keeps
 * being refused.
 */
package com.alberix.huilaidian.nagent.util

object CanClickUtils {
    /**
     * 上次点击的时间
     */
    private var mLastClickTime: Long = 0

    private var TAG: String = "CanClickUtils"

    fun isCanClick(): Boolean {
        synchronized(CanClickUtils::class.java) {
            val time = System.currentTimeMillis()
            val timeD = time - mLastClickTime
            TLog.d(TAG, "isCanClick", "time = " + time + " timeD = " + timeD + " mLastClickTime = " + mLastClickTime)
            mLastClickTime = time
            if (timeD >= 500) {
                return true
            }
        }
        return false
    }
}
