// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.drawable.Drawable
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

class LineDataSet(values: List<Entry>, label: String?) : DataSet<Entry>(values, label), ILineDataSet {
    /**
     * Stored as given here; the library clamps the width to 0.2 through 10 and converts it from dp
     * to pixels.
     */
    override var lineWidth: Float = 2.5f
    override var circleRadius: Float = 8f
    private var circleColor = Color.rgb(140, 234, 255)
    override var isDrawCirclesHoleEnabled: Boolean = true
        private set
    override var isDrawFilledEnabled: Boolean = false
        private set
    /**
     * The library starts with its default fill formatter, not null.
     */
    override var fillFormatter: IFillFormatter? = null
    override var fillDrawable: Drawable? = null
    override var fillColor: Int = Color.rgb(140, 234, 255)

    /** How this set appears in the legend. */
    var formLineWidth: Float = 3f
    var formLineDashEffect: DashPathEffect? = null
    var formSize: Float = 8f

    /** The dash of the line drawn through a highlighted value. */
    var highlightDashPathEffect: DashPathEffect? = null
        private set

    override fun getCircleColor(): Int = circleColor

    fun setCircleColor(color: Int) {
        circleColor = color
    }

    fun setDrawCircleHole(enabled: Boolean) {
        isDrawCirclesHoleEnabled = enabled
    }

    fun setDrawFilled(filled: Boolean) {
        isDrawFilledEnabled = filled
    }

    fun enableDashedHighlightLine(lineLength: Float, spaceLength: Float, phase: Float) {
        highlightDashPathEffect = DashPathEffect(floatArrayOf(lineLength, spaceLength), phase)
    }
}
