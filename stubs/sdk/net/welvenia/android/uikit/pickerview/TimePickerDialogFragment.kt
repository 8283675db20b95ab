// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.pickerview

import android.content.Context
import android.view.View
import java.util.Calendar

/**
 * Picks one date between [startTime] and [endTime], starting at [time]. 确定 calls
 * [timePositiveClickListener] with the dialog and the chosen date. Each value can be set as a
 * property or through its chaining setter.
 */
class TimePickerDialogFragment : BasePickerDialogFragment() {

    var startTime: Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, -100) }
    var endTime: Calendar = Calendar.getInstance().apply { add(Calendar.YEAR, 100) }
    var time: Calendar = Calendar.getInstance()
    var timePositiveClickListener: (dialog: TimePickerDialogFragment, time: Calendar) -> Unit =
        { dialog, _ -> dialog.dismiss() }

    private var columns = booleanArrayOf(true, true, true)
    private var wheel: DateWheel? = null

    fun setStartTime(calendar: Calendar): TimePickerDialogFragment = apply { startTime = calendar }

    fun setEndTime(calendar: Calendar): TimePickerDialogFragment = apply { endTime = calendar }

    fun setTime(calendar: Calendar): TimePickerDialogFragment = apply { time = calendar }

    /** Takes listeners whatever their last expression gives back; the value is ignored. */
    fun setTimePositiveClickListener(
        listener: (dialog: TimePickerDialogFragment, time: Calendar) -> Any?
    ): TimePickerDialogFragment = apply { timePositiveClickListener = { dialog, time -> listener(dialog, time) } }

    /** Which of the year, month and day columns show. */
    fun setType(year: Boolean, month: Boolean, day: Boolean) {
        columns = booleanArrayOf(year, month, day)
        wheel?.setColumns(year, month, day)
    }

    override fun createPickerView(context: Context): View = DateWheel(context).also {
        it.setColumns(columns[0], columns[1], columns[2])
        it.setRange(startTime, endTime)
        it.date = time
        wheel = it
    }

    override fun onPositiveClick() {
        val chosen = wheel?.date ?: return
        time = chosen
        timePositiveClickListener(this, chosen)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        wheel = null
    }
}
