// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.actionsheet

import androidx.annotation.LayoutRes

/**
 * Sheet whose body is a layout of the caller's ([setCustomView]); subclasses bring the list and
 * its data.
 */
open class Alert1SheetDialogFragment : ActionSheetDialogFragment() {

    fun setCustomView(@LayoutRes layoutResId: Int) = setContentView(layoutResId)
}
