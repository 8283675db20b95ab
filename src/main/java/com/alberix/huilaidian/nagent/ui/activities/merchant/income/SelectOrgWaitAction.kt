/*
 * Waits until a SelectOrgFragment is ready, then on the main thread has its organisation selection
 * refresh all of the activity's views, and prefills it from openCardDetail.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectOrgFragment

class SelectOrgWaitAction(
    private val baseFragment: BaseFragment,
    private val activity: InputSmallMrchInfoActivity
) : () -> Unit {
    override fun invoke() {
        baseFragment.countDownLatch.await()

        baseFragment.mainHandler.post {
            (baseFragment as SelectOrgFragment).let {
                // Selecting an organisation calls activity.updateAllViews.
                it.addSelectOrgListener {
                    activity.updateAllViews()
                }

                // Prefill happens only when the merchant types match. For example, a null
                // merchReqBean against a non-null mercType skips it.
                if (it.merchReqBean?.mrchType == activity.openCardDetail.mercType) {
                    // A null internalShopCode is passed to feedIncomeInfo as an empty string.
                    it.feedBackOrgInfo(activity.openCardDetail)
                    //归属内码
                    activity.feedIncomeInfo(activity.openCardDetail.internalShopCode ?: "")
                }
            }
        }
    }
}
