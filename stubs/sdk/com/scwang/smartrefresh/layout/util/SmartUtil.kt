// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which no registry serves:
// only the members the app calls, written from its callers.
package com.scwang.smartrefresh.layout.util

import android.content.res.Resources

object SmartUtil {
    @JvmStatic
    fun dp2px(dpValue: Float): Int = (0.5f + dpValue * Resources.getSystem().displayMetrics.density).toInt()
}
