package com.alberix.huilaidian.nagent.util

import android.view.View

/**
 * 杂项工具
 */
object Utils {
    /** 空串或非数字返回 0 */
    fun strToInt(str: String?): Int = str?.trim()?.toIntOrNull() ?: 0

    fun showSoftKeyboard(view: View?) = com.alberix.huilaidian.nagent.ui.activities.showSoftKeyboard(view)

    fun hideSoftKeyboard(view: View?) = TDevice.hideSoftKeyboard(view)
}
