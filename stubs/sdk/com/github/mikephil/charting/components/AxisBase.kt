// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.components

import android.graphics.Color
import android.graphics.DashPathEffect
import com.github.mikephil.charting.formatter.IAxisValueFormatter

/** Range, labels, grid and line colour of one axis. */
open class AxisBase : ComponentBase() {
    var axisLineColor: Int = Color.GRAY
    var gridColor: Int = Color.GRAY
    var valueFormatter: IAxisValueFormatter? = null
    var granularity: Float = 0f

    internal var drawLabels = true
    internal var labelCount = 6
    internal var forceLabels = false
    internal var gridDashEffect: DashPathEffect? = null

    private var customMaximum: Float? = null
    private var customMinimum: Float? = null
    /** Range taken from the data when none is set; the chart fills it in before drawing. */
    internal var dataMaximum = 0f
    internal var dataMinimum = 0f

    var axisMaximum: Float
        get() = customMaximum ?: dataMaximum
        set(value) {
            customMaximum = value
        }

    var axisMinimum: Float
        get() = customMinimum ?: dataMinimum
        set(value) {
            customMinimum = value
        }

    fun setDrawLabels(enabled: Boolean) {
        drawLabels = enabled
    }

    /** With [force] the labels sit at exactly [count] evenly spaced positions from minimum to maximum. */
    fun setLabelCount(count: Int, force: Boolean) {
        // The library raises counts below 2 to 2, where this stub keeps 1.
        labelCount = count.coerceIn(1, 25)
        forceLabels = force
    }

    fun enableGridDashedLine(lineLength: Float, spaceLength: Float, phase: Float) {
        gridDashEffect = DashPathEffect(floatArrayOf(lineLength, spaceLength), phase)
    }

    fun getFormattedLabel(value: Float): String =
        valueFormatter?.getFormattedValue(value, this)
            ?: if (value == value.toInt().toFloat()) value.toInt().toString() else "%.2f".format(value)

    /** Positions of the labels (and grid lines) between minimum and maximum. */
    internal fun labelPositions(): List<Float> {
        val min = axisMinimum
        val max = axisMaximum
        val range = max - min
        if (labelCount <= 1 || range <= 0f) return listOf(min)
        if (forceLabels) return (0 until labelCount).map { min + it * range / (labelCount - 1) }
        // The library rounds this step to one significant digit and starts the labels at its first
        // multiple at or above the minimum, not at the minimum itself.
        var step = kotlin.math.ceil(range / labelCount)
        if (granularity > 0f && step < granularity) step = granularity
        val positions = ArrayList<Float>()
        var v = min
        while (v <= max + step / 1000f) {
            positions.add(v)
            v += step
        }
        return positions
    }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM }

    internal var position = XAxisPosition.TOP

    fun setPosition(pos: XAxisPosition) {
        position = pos
    }
}

class YAxis : AxisBase() {
    /** Grid steps follow the granularity when one is set, else five equal steps. */
    internal fun gridPositions(): List<Float> {
        val min = axisMinimum
        val max = axisMaximum
        if (max <= min) return listOf(min)
        // The library draws y grid lines at the label positions rather than at these steps.
        val step = if (granularity > 0f) granularity else (max - min) / 5f
        val positions = ArrayList<Float>()
        var v = min
        while (v <= max + step / 1000f) {
            positions.add(v)
            v += step
        }
        return positions
    }
}
