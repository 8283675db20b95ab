// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.pickerview

import java.util.Calendar

/**
 * Date-range picker that switches between day and month mode; 确定 calls
 * [rangeTimePositiveClickListener] with the dialog, start and end.
 */
class RangeTimePickerDialogFragment2 : BaseRangeTimePickerDialogFragment() {

    var rangeTimePositiveClickListener: (dialog: RangeTimePickerDialogFragment2, start: Calendar, end: Calendar) -> Unit =
        { dialog, _, _ -> dialog.dismiss() }

    override fun onRangePicked(start: Calendar, end: Calendar) = rangeTimePositiveClickListener(this, start, end)
}
