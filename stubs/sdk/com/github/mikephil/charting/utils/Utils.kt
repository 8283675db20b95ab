// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.utils

import android.os.Build

object Utils {
    @JvmStatic
    fun getSDKInt(): Int = Build.VERSION.SDK_INT
}
