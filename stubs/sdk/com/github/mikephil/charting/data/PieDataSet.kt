// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data

class PieDataSet(values: List<PieEntry>, label: String?) : DataSet<PieEntry>(values, label)
