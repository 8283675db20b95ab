/*
 * Gives list screens a shared date-range filter and a single-choice bottom sheet. showTimeInterval
 * opens a range picker seeded with the last picked range. Its positive-click listener checks the
 * range, copies it into mStartTime, mEndTime and mIsMonthMode, then calls the subclass's
 * updateDisplayView to refresh. addSelectClick wires a SelectTextView to a sheet and keeps the
 * chosen index in selectState.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.copyNewCalendar
import com.alberix.huilaidian.nagent.util.isRightTime
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.showRangeTimePickerDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment2

abstract class BaseListActivity : BaseActivity() {
    /**
     * These patterns format the chosen range: month granularity when mIsMonthMode is true, day
     * granularity otherwise.
     */
    protected val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)

    protected val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

    protected var mIsMonthMode: Boolean = true
    protected var mStartTime: Calendar = Calendar.getInstance()
    protected var mEndTime: Calendar? = null
    /**
     * These hold the last values picked in the dialog. They are kept even when the range fails
     * isRightTime, so reopening the picker shows them, while mStartTime and mEndTime only change
     * on an accepted range.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()
    private var mRangeEndTime: Calendar? = null
    /**
     * This is the index of the last chosen sheet item. One field is shared by every view wired
     * through addSelectClick, and it preselects the item when a sheet opens.
     */
    protected var selectState = 0

    fun showTimeInterval() {
        // The picker gets the inverse of mIsMonthMode. The confirmed mode is read back from
        // dialog.isMonthMode in the listener.
        showRangeTimePickerDialog(mRangeStartTime, mRangeEndTime, !mIsMonthMode) { dialog, start, end ->
            mRangeTimePositiveClickListener(dialog, start, end)
        }
    }

    private val mRangeTimePositiveClickListener = { dialog: RangeTimePickerDialogFragment2, start: Calendar?, end: Calendar? ->
        mRangeStartTime = start.copyNewCalendar()
        mRangeEndTime = end.copyNewCalendar()

        if (isRightTime(start, end)) {
            // The dialog is dismissed and the range applied only after isRightTime accepts the
            // pair; otherwise the dialog stays open.
            dialog.dismiss()
            mIsMonthMode = dialog.isMonthMode
            // A null start falls back to the current time, while a null end leaves the previous
            // mEndTime in place.
            mStartTime = start?.copyNewCalendar() ?: Calendar.getInstance()
            if (end != null) {
                if (mEndTime == null) {
                    mEndTime = Calendar.getInstance()
                }
                mEndTime = end.copyNewCalendar()
            }
            // This subclass hook runs after the mode and both bounds are set, so it can format
            // them with the matching pattern.
            updateDisplayView()
        }
    }


    abstract fun updateDisplayView()

    fun addSelectClick(selectView: SelectTextView, array: Array<String>, isUpdateTxt: Boolean = true, oNext:(Int) -> Unit){
        selectView.onClick {
            // The view is set to isUp(true) while the sheet shows. The dismiss listener resets it
            // whether an item was picked or the sheet was cancelled.
            selectView.isUp(true)
            val dialogFragment = ArrayListSheetDialogFragment<String>()
            dialogFragment.addNegativeButton()
            dialogFragment.data = array.toList()
            dialogFragment.itemSelectedPosition = selectState
            // On a pick it optionally shows the item text, records the index, passes it to oNext,
            // then closes the sheet.
            dialogFragment.itemClickListener = { dialog, position ->
                if (isUpdateTxt) selectView.setText(array[position])
                selectState = position
                oNext(selectState)
                dialog.dismiss()
            }
            dialogFragment.onDismissListener = { dialog ->
                selectView.isUp(false)
            }
            dialogFragment.show(supportFragmentManager, "sheet")
        }
    }

}
