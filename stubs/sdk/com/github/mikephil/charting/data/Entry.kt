// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data

/** One point: [x], [y] and an optional object that rides along. */
open class Entry(var x: Float, var y: Float, var data: Any? = null) {
    override fun toString() = "Entry(x=$x, y=$y)"
}

/** One slice of a pie; its [value] is the entry's y. */
class PieEntry(value: Float) : Entry(0f, value) {
    val value: Float get() = y
}
