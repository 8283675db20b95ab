// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data

import android.graphics.Color

/** Entries with a label, colours and how their values are shown. */
abstract class DataSet<E : Entry>(entries: List<E>, val label: String?) {
    val entries: List<E> = ArrayList(entries)

    var colors: List<Int> = listOf(Color.rgb(140, 234, 255))

    /** The first colour; setting it leaves it as the only one. */
    var color: Int
        get() = colors.firstOrNull() ?: Color.BLACK
        set(value) {
            colors = listOf(value)
        }

    var valueTextSize: Float = 17f
    var isDrawValuesEnabled: Boolean = true
        private set

    fun setDrawValues(enabled: Boolean) {
        isDrawValuesEnabled = enabled
    }

    /**
     * With no colours this gives black, where the library's lookup fails on the empty list.
     */
    fun getColor(index: Int): Int = if (colors.isEmpty()) Color.BLACK else colors[index % colors.size]
}
