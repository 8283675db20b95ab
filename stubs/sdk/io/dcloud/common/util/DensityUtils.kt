// Stand-in for the DCloud uni-MP SDK (uniMPSDK, the vendor's offline AARs), which no registry serves: only the
// members the app calls, written from its callers.
package io.dcloud.common.util

import android.content.Context

object DensityUtils {
    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int =
        (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
}
