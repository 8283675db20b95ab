/*
 * Stores the registration result's log number and merchant number on the shared request bean, then
 * opens the fee-input screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp

internal class InComeSuccessRunnable(
        private val inComeBean: InComeBean,
        private val activity: InputMrchInfoActivity,
        private val mrchRegResp: MrchRegResp
) : Runnable {
    override fun run() {
        // With no request bean the numbers are dropped, but navigation still happens.
        inComeBean.merchReqBean?.let {
            it.incomLogNo = mrchRegResp.incomLogNo
            it.mrchNo = mrchRegResp.mrchNo
        }
        activity.gotoInputFeeActivity()


    }
}
