// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.interfaces.datasets

import android.graphics.drawable.Drawable
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IFillFormatter

/** What a line chart reads from a data set to draw it. */
interface ILineDataSet {
    val entries: List<Entry>
    val label: String?
    val color: Int
    val lineWidth: Float
    val circleRadius: Float
    fun getCircleColor(): Int
    val isDrawCirclesHoleEnabled: Boolean
    val isDrawValuesEnabled: Boolean
    val valueTextSize: Float
    val isDrawFilledEnabled: Boolean
    val fillFormatter: IFillFormatter?
    val fillDrawable: Drawable?
    val fillColor: Int
}
