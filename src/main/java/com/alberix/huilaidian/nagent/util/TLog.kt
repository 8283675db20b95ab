/*
 * Writes each message to logcat under the caller's TAG. When getTAInstance() returns an instance,
 * it also forwards the message to logEvent with a fixed level number and a title that joins
 * LOG_TAG, TAG and method.
 */
package com.alberix.huilaidian.nagent.util

import android.util.Log
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.ta.logEvent

object TLog {
    private var LOG_TAG = "NAgent.TLog"
    /**
     * debug级别的Log输出
     */
    fun d(TAG: String, method: String, log: String) {
        Log.d(TAG, "$LOG_TAG, $method, $log")
        // The level numbers passed are info 1, debug 2, warn 3 and error 4; with no instance the
        // forward is skipped.
        getTAInstance()?.logEvent(2, "$LOG_TAG,$TAG, $method", log)
    }

    /**
     * error错误级别的Log输出
     */
    fun e(TAG: String, method: String, log: String) {
        Log.e(TAG, "$LOG_TAG, $method, $log")
        getTAInstance()?.logEvent(4, "$LOG_TAG,$TAG, $method", log)
    }

    /**
     * info级别的Log输出
     */
    fun i(TAG: String, method: String, log: String) {
        Log.i(TAG, "$LOG_TAG, $method, $log")
        getTAInstance()?.logEvent(1, "$LOG_TAG,$TAG, $method", log)
    }

    /**
     * warn级别的Log输出
     */
    fun w(TAG: String, method: String, log: String) {
        Log.w(TAG, "$LOG_TAG, $method, $log")
        getTAInstance()?.logEvent(3, "$LOG_TAG,$TAG, $method", log)
    }
}
