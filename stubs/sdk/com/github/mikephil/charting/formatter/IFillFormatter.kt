// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/** Gives the y value down (or up) to which the area under a filled line is painted. */
fun interface IFillFormatter {
    /**
     * The library passes a LineDataProvider here rather than a LineChart.
     */
    fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineChart?): Float
}
