package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.graphics.Color

import androidx.core.content.ContextCompat

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * 交易趋势折线图
 */
object LineChartUtil {

    /** 白底、不缩放、无图例和描述，X 轴在底部，左轴虚线网格，不要右轴 */
    fun setLineChartStyle(chart: LineChart?) {
        chart ?: return
        chart.setBackgroundColor(Color.WHITE)
        chart.setTouchEnabled(true)
        chart.setDragEnabled(true)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.setDoubleTapToZoomEnabled(false)
        chart.setDrawGridBackground(false)
        chart.description.isEnabled = false
        chart.legend.isEnabled = false
        val xAxis = chart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.axisLineColor = Color.parseColor("#F4F4F4")
        xAxis.gridColor = Color.WHITE
        xAxis.setDrawLabels(true)
        val leftAxis = chart.axisLeft
        leftAxis.axisLineColor = Color.WHITE
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        chart.axisRight.isEnabled = false
    }

    /**
     * 按顺序画出各点：横坐标为序号，标签为 chartInfo 的 xValue（月日，如 305 显示为 03.05），纵坐标为 yValue。
     * isAnimate 时横向动画展开
     */
    fun getLineData(context: Context?, chart: LineChart?, chartInfos: List<ChartInfo>, isAnimate: Boolean) {
        chart ?: return
        val values = chartInfos.mapIndexed { index, info -> Entry(index.toFloat(), info.yValue) }
        val labels = chartInfos.map { info ->
            val monthDay = info.xValue.toInt().toString().padStart(4, '0')
            monthDay.substring(0, 2) + "." + monthDay.substring(2)
        }
        val dataSet = LineDataSet(values, "")
        dataSet.color = Color.parseColor("#FF4245F3")
        dataSet.setCircleColor(Color.parseColor("#FF4245F3"))
        dataSet.lineWidth = 1f
        dataSet.circleRadius = 3f
        dataSet.setDrawCircleHole(false)
        dataSet.setDrawValues(false)
        dataSet.setDrawFilled(true)
        val fill = context?.let { ContextCompat.getDrawable(it, R.drawable.fade_line_chart) }
        if (fill != null) dataSet.fillDrawable = fill else dataSet.fillColor = Color.parseColor("#FF4245F3")

        chart.xAxis.valueFormatter = IAxisValueFormatter { value, _ ->
            labels.getOrNull(value.toInt()) ?: ""
        }
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(dataSet)
        chart.data = LineData(dataSets)
        if (isAnimate) chart.animateX(1000)
        chart.invalidate()
    }
}
