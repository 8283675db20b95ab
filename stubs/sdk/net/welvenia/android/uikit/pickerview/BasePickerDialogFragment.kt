// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.pickerview

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import java.util.Calendar
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

/**
 * Frame of the pickers: a sheet at the bottom with 取消 and 确定 above the picker body. 确定 calls
 * [onPositiveClick]; closing the dialog then is up to the caller's listener.
 */
abstract class BasePickerDialogFragment : BasicDialogFragment() {

    override val windowGravity: Int
        get() = Gravity.BOTTOM

    protected abstract fun createPickerView(context: Context): View

    protected abstract fun onPositiveClick()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        fun headerButton(label: String, color: String, action: () -> Unit) = TextView(context).apply {
            text = label
            textSize = 15f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor(color))
            setPadding(16.dpInt, 0, 16.dpInt, 0)
            onClick { action() }
        }
        val header = LinearLayout(context).apply {
            addView(headerButton("取消", "#999999") { dismiss() }, LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT))
            addView(View(context), LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
            addView(headerButton("确定", "#4245F3") { onPositiveClick() }, LinearLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(header, LinearLayout.LayoutParams(MATCH_PARENT, 44.dpInt))
            addView(createPickerView(context), LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }
}

/** Year, month and day wheels kept within [min]..[max]; columns can be hidden. */
internal class DateWheel(context: Context) : LinearLayout(context) {
    private val year = NumberPicker(context)
    private val month = NumberPicker(context)
    private val day = NumberPicker(context)
    private var min: Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, -100) }
    private var max: Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, 100) }

    var onDateChanged: (Calendar) -> Unit = {}

    init {
        gravity = Gravity.CENTER
        listOf(year, month, day).forEach { picker ->
            picker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
            picker.setOnValueChangedListener { _, _, _ ->
                sync()
                onDateChanged(date)
            }
            addView(picker, LayoutParams(0, WRAP_CONTENT, 1f))
        }
    }

    fun setColumns(showYear: Boolean, showMonth: Boolean, showDay: Boolean) {
        year.visibility = if (showYear) VISIBLE else GONE
        month.visibility = if (showMonth) VISIBLE else GONE
        day.visibility = if (showDay) VISIBLE else GONE
    }

    fun setRange(min: Calendar, max: Calendar) {
        this.min = min
        this.max = if (max.before(min)) min else max
        sync()
    }

    /** The chosen day at 00:00; a hidden day column counts as the 1st. */
    var date: Calendar
        get() = Calendar.getInstance().apply {
            clear()
            set(year.value, month.value - 1, if (day.visibility == VISIBLE) day.value else 1)
        }
        set(value) {
            year.minValue = min.get(Calendar.YEAR)
            year.maxValue = max.get(Calendar.YEAR)
            month.minValue = 1
            month.maxValue = 12
            day.minValue = 1
            day.maxValue = 31
            year.value = value.get(Calendar.YEAR)
            month.value = value.get(Calendar.MONTH) + 1
            day.value = value.get(Calendar.DAY_OF_MONTH)
            sync()
        }

    /** Narrows each wheel to what the bounds and the month's length allow. */
    private fun sync() {
        year.minValue = min.get(Calendar.YEAR)
        year.maxValue = max.get(Calendar.YEAR)
        val atMinYear = year.value == min.get(Calendar.YEAR)
        val atMaxYear = year.value == max.get(Calendar.YEAR)
        month.minValue = if (atMinYear) min.get(Calendar.MONTH) + 1 else 1
        month.maxValue = if (atMaxYear) max.get(Calendar.MONTH) + 1 else 12
        val length = Calendar.getInstance().apply {
            clear()
            set(year.value, month.value - 1, 1)
        }.getActualMaximum(Calendar.DAY_OF_MONTH)
        val atMinMonth = atMinYear && month.value == min.get(Calendar.MONTH) + 1
        val atMaxMonth = atMaxYear && month.value == max.get(Calendar.MONTH) + 1
        day.minValue = if (atMinMonth) min.get(Calendar.DAY_OF_MONTH) else 1
        day.maxValue = if (atMaxMonth) minOf(max.get(Calendar.DAY_OF_MONTH), length) else length
    }
}
