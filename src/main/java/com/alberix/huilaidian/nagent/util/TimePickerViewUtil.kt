/*
 * Opens date pickers from a Fragment or a FragmentActivity, bounding the selectable dates and
 * seeding them with the caller's current selection. The Fragment path uses selectEnd to choose
 * between a range dialog and a single-date dialog, and attaches it to the child fragment manager.
 * The Activity path always shows the second range dialog, with day and month mode labels, on the
 * support fragment manager. Results reach the caller only through the positive-click lambdas,
 * which default to no-ops. A top-level wrapper takes the fragment as its first argument and
 * delegates unchanged.
 */
package com.alberix.huilaidian.nagent.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.Calendar
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment2
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

/**
 * Each call builds a new dialog under the tag "picker". A null mRangeStartTime or mRangeEndTime
 * goes straight to the range dialog, while the single-date dialog replaces a null start with now.
 */
fun Fragment.showPickerTimeView(mRangeStartTime: Calendar?,
                                      mRangeEndTime: Calendar?,selectEnd:Boolean,
                                      mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment, Calendar, Calendar) -> Unit = { _, _, _ -> },
                                      mTimePositiveClickListener: (TimePickerDialogFragment, Calendar) -> Unit = { _, _ -> }) {
    if (selectEnd) {
        val rangeTimePickerDialogFragment = RangeTimePickerDialogFragment()
        //开始时间可选择范围
        val startTime = Calendar.getInstance()
        // Only the year changes, so the lower bound keeps the current month, day and clock time,
        // moved to year 1800.
        startTime[Calendar.YEAR] = 1800
        rangeTimePickerDialogFragment.startTime = startTime
        //结束时间可选择范围
        rangeTimePickerDialogFragment.endTime = Calendar.getInstance()
        //已选时间范围
        rangeTimePickerDialogFragment.rangeStartTime = mRangeStartTime
        rangeTimePickerDialogFragment.rangeEndTime = mRangeEndTime
        // Mode switching is turned off here, unlike the Activity variant, where the caller
        // decides.
        rangeTimePickerDialogFragment.enableSwitchMode = false
        rangeTimePickerDialogFragment.onStartCtvTimeClickListener = {
            //点击开始时间时，可选范围为1800年至今
            val startTimeCal = Calendar.getInstance()
            startTimeCal[Calendar.YEAR] = 1800
            rangeTimePickerDialogFragment.startTime = startTimeCal
            rangeTimePickerDialogFragment.endTime = Calendar.getInstance()
            rangeTimePickerDialogFragment.updateViewData()
        }
        // Clicking the end field swaps the bounds to the window from now to year 3000 (same month
        // and day), so the end can lie in the future. Clicking the start field restores the window
        // from 1800 to now.
        rangeTimePickerDialogFragment.onEndCtvTimeClickListener = {
            //点击结束时间时，可选范围为今天至3000年
            rangeTimePickerDialogFragment.startTime = Calendar.getInstance()
            val endTimeCal = Calendar.getInstance()
            endTimeCal[Calendar.YEAR] = 3000
            rangeTimePickerDialogFragment.endTime = endTimeCal
            rangeTimePickerDialogFragment.updateViewData()
        }
        // Only the range listener is wired in this branch, so mTimePositiveClickListener is not
        // used here.
        rangeTimePickerDialogFragment.rangeTimePositiveClickListener = mRangeTimePositiveClickListener
        //fragmentManager is child fragment manager
        rangeTimePickerDialogFragment.show(childFragmentManager, "picker")
    } else {
        //时间可选择范围
        val mRangeTimePickerDialogFragment = TimePickerDialogFragment()
        //开始时间可选择范围
        val startTime = Calendar.getInstance()
        startTime[Calendar.YEAR] = 1800
        mRangeTimePickerDialogFragment.startTime = startTime
        //结束时间可选择范围
        mRangeTimePickerDialogFragment.endTime = Calendar.getInstance()
        // mRangeEndTime is ignored in single-date mode.
        mRangeTimePickerDialogFragment.time = mRangeStartTime ?: Calendar.getInstance()
        mRangeTimePickerDialogFragment.timePositiveClickListener = mTimePositiveClickListener
        //fragmentManager is child fragment manager
        mRangeTimePickerDialogFragment.show(childFragmentManager, "picker")
    }
}

/**
 * 日期选择控件，年月切换
 * @param isShowDay 初始是否显示天
 * @param mEnableSwitchMode 是否显示切换按钮
 */
fun FragmentActivity.showRangeTimePickerDialog(mRangeStartTime: Calendar?,
                                               mRangeEndTime: Calendar?,
                                               isShowDay: Boolean=true,
                                               mEnableSwitchMode: Boolean=true,
                                               mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment2, Calendar, Calendar) -> Unit = { _, _, _ -> } ) {
    var timeBar = RangeTimePickerDialogFragment2()
    timeBar.setDayModeText("按日模式")
    timeBar.setMonthModeText("按月模式")
    //开始时间可选择范围
    val startTime = Calendar.getInstance()
    startTime[Calendar.YEAR] = 1800
    timeBar.startTime = startTime
    //结束时间可选择范围
    timeBar.endTime = Calendar.getInstance()
    timeBar.setType(true, true, isShowDay)// 显示年、月，是否显示日由 isShowDay 决定
    //已选时间范围
    timeBar.rangeStartTime = mRangeStartTime
    timeBar.rangeEndTime = mRangeEndTime
    timeBar.enableSwitchMode = mEnableSwitchMode
    //日期确定的回调
    timeBar.rangeTimePositiveClickListener = mRangeTimePositiveClickListener
    //fragmentManager is support fragment manager
    timeBar.show(supportFragmentManager, "picker")
}

/**
 * The call form the date fields use: the fragment first, then the same arguments as above.
 */
@JvmName("showPickerTimeViewOf")
fun showPickerTimeView(fragment: Fragment,
                       rangeStartTime: Calendar?,
                       rangeEndTime: Calendar?,
                       selectEnd: Boolean,
                       onRangeTimePositiveClick: (RangeTimePickerDialogFragment, Calendar, Calendar) -> Unit = { _, _, _ -> },
                       onTimePositiveClick: (TimePickerDialogFragment, Calendar) -> Unit = { _, _ -> }) =
    fragment.showPickerTimeView(rangeStartTime, rangeEndTime, selectEnd, onRangeTimePositiveClick, onTimePositiveClick)
