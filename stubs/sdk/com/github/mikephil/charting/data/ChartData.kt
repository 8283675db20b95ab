// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/** The data sets that one chart shows. */
abstract class ChartData<T>(dataSets: List<T>) {
    /**
     * The library also works out the data's y range when built; this stub does not.
     */
    val dataSets: List<T> = ArrayList(dataSets)
}

class LineData(dataSets: List<ILineDataSet>) : ChartData<ILineDataSet>(dataSets)

class PieData(val dataSet: PieDataSet) : ChartData<PieDataSet>(listOf(dataSet))
