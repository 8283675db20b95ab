/*
 * Makes every org selection refresh all of the activity's views, and prefills org and income data
 * from openCardDetail.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectOrgFragment

class OrgSelectPostTask(val owner: OrgSelectWaitTask) : Runnable {
    override fun run() {
        val fragment = owner.fragment as SelectOrgFragment
        fragment.addSelectOrgListener {
            owner.activity.updateAllViews()
        }

        // Prefill happens only when the merchant types match; a null internalShopCode becomes an
        // empty string.
        if(fragment.merchReqBean?.mrchType == owner.activity.openCardDetail.mercType){
            fragment.feedBackOrgInfo(owner.activity.openCardDetail)
            owner.activity.run {
                feedIncomeInfo(openCardDetail.internalShopCode?:"")
            }
        }

    }
}
