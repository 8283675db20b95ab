// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.pickerview

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

/**
 * Picks a date range: a start and an end field above one set of wheels. A tap on a field makes the
 * wheels edit that end and calls [onStartCtvTimeClickListener] or [onEndCtvTimeClickListener],
 * which may move the bounds ([startTime], [endTime]) and call [updateViewData]. With
 * [enableSwitchMode] a button switches between day and month mode ([isMonthMode]).
 */
abstract class BaseRangeTimePickerDialogFragment : BasePickerDialogFragment() {

    /** Earliest date the wheels offer. */
    var startTime: Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, -100) }
    /** Latest date the wheels offer. */
    var endTime: Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, 100) }
    /** The chosen start, null until chosen. */
    var rangeStartTime: Calendar? = null
    /** The chosen end, null until chosen. */
    var rangeEndTime: Calendar? = null
    var enableSwitchMode: Boolean = true
    var onStartCtvTimeClickListener: ((View) -> Unit)? = null
    var onEndCtvTimeClickListener: ((View) -> Unit)? = null

    /** True while only year and month are picked. */
    var isMonthMode: Boolean = false
        private set

    private var dayModeText: CharSequence = "按日"
    private var monthModeText: CharSequence = "按月"
    private var editingStart = true
    private var wheel: DateWheel? = null
    private var startView: TextView? = null
    private var endView: TextView? = null
    private var modeView: TextView? = null

    fun setDayModeText(text: String) {
        dayModeText = text
        updateLabels()
    }

    fun setMonthModeText(text: String) {
        monthModeText = text
        updateLabels()
    }

    /** Year and month always show in this picker; [day] false starts it in month mode. */
    fun setType(year: Boolean, month: Boolean, day: Boolean) {
        isMonthMode = !day
        wheel?.setColumns(year, month, day)
    }

    /** Applies changed bounds to the wheels. */
    fun updateViewData() {
        val wheel = wheel ?: return
        wheel.setRange(startTime, endTime)
        wheel.date = (if (editingStart) rangeStartTime else rangeEndTime) ?: wheel.date
        updateLabels()
    }

    protected abstract fun onRangePicked(start: Calendar, end: Calendar)

    override fun createPickerView(context: Context): View {
        fun field(onTap: (View) -> Unit) = TextView(context).apply {
            textSize = 15f
            gravity = Gravity.CENTER
            setPadding(0, 10.dpInt, 0, 10.dpInt)
            onClick(onTap)
        }
        startView = field { view ->
            editingStart = true
            onStartCtvTimeClickListener?.invoke(view)
            updateViewData()
        }
        endView = field { view ->
            editingStart = false
            onEndCtvTimeClickListener?.invoke(view)
            updateViewData()
        }
        modeView = field {
            isMonthMode = !isMonthMode
            wheel?.setColumns(true, true, !isMonthMode)
            updateLabels()
        }.apply { visibility = if (enableSwitchMode) View.VISIBLE else View.GONE }
        val fields = LinearLayout(context).apply {
            addView(startView, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(TextView(context).apply { text = "至" })
            addView(endView, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            addView(modeView, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT))
            gravity = Gravity.CENTER_VERTICAL
        }
        val dates = DateWheel(context).also { wheel = it }
        dates.setColumns(true, true, !isMonthMode)
        dates.setRange(startTime, endTime)
        dates.date = rangeStartTime ?: Calendar.getInstance()
        dates.onDateChanged = { date ->
            if (editingStart) rangeStartTime = date else rangeEndTime = date
            updateLabels()
        }
        updateLabels()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(fields, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            addView(dates, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    override fun onPositiveClick() {
        val shown = wheel?.date ?: return
        val start = rangeStartTime ?: shown
        val end = rangeEndTime ?: start
        if (end.before(start)) onRangePicked(end, start) else onRangePicked(start, end)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        wheel = null
        startView = null
        endView = null
        modeView = null
    }

    private fun updateLabels() {
        val format = SimpleDateFormat(if (isMonthMode) "yyyy-MM" else "yyyy-MM-dd", Locale.getDefault())
        fun TextView.showDate(date: Calendar?, hint: String, editing: Boolean) {
            text = date?.let { format.format(it.time) } ?: hint
            setTextColor(Color.parseColor(if (editing) "#4245F3" else "#333333"))
        }
        startView?.showDate(rangeStartTime, "开始时间", editingStart)
        endView?.showDate(rangeEndTime, "结束时间", !editingStart)
        modeView?.text = if (isMonthMode) dayModeText else monthModeText
    }
}
