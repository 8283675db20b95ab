package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify.ModifyMerchantSettleInfoFragment

/**
 * Waits until the fragment's view is created, then applies the OCR info on the main thread.
 */
class WaitViewCreatedOcrUpdate(private val fragment: BaseFragment, private val info: OcrInfoRspParam) : () -> Unit {
    override fun invoke() {
        // await() blocks the calling thread until the fragment's latch reaches zero, so invoke
        // must run off the main thread or the UI freezes.
        fragment.countDownLatch.await()
        // The fragment is cast unconditionally, so only a ModifyMerchantSettleInfoFragment may be
        // passed in or the posted block throws ClassCastException.
        fragment.mainHandler.post {
            (fragment as ModifyMerchantSettleInfoFragment).updateOcrInfo(info)
        }
    }

}
