/*
 * Posted by WaitSettleTask, this initialises a SettleFragment's data and routes its card-bin
 * checks to the activity. It then passes openCardDetail into bankIncomeInit.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment

class SettleInitRunnable(private val task: WaitSettleTask):Runnable {
    override fun run() {
        val fragment = task.fragment as SettleFragment
        fragment.initUpdateData()
        fragment.gotoCheckCardBin = { task.activity.checkCardBin(it) }
        fragment.bankIncomeInit(task.activity.openCardDetail)

    }
}
