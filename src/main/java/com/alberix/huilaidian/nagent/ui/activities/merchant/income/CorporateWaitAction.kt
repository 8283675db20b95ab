/*
 * Waits until a CorporateFragment's latch reaches zero, then on the main thread registers its
 * focusable views with the activity, links its merchant name input to the settlement bank name
 * view and loads its data.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.widget.TextView
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment

class CorporateWaitAction(
    private val baseFragment: BaseFragment,
    private val activity: InputSmallMrchInfoActivity,
    private val settBankNameView: TextView
) : () -> Unit {
    override fun invoke() {
        // Blocks the calling thread, so calling this on the main thread would stall the UI until
        // the latch opens.
        baseFragment.countDownLatch.await()

        baseFragment.mainHandler.post {
            (baseFragment as CorporateFragment).let {
                it.addFocusableViews(activity.focusableViews)
                inputSameValue(it.inputMrchIdName, settBankNameView)
                it.initViewData()
            }
        }
    }
}
