package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify.ModifyMerchantBaseInfoFragment

/**
 * Blocks the calling thread on the fragment's countDownLatch, then posts the OCR result to the
 * main handler for ModifyMerchantBaseInfoFragment.updateOcrInfo. Calling it on the main thread
 * would freeze that thread until the latch opens, and any other fragment type fails the cast.
 */
internal class UpdateBaseInfoOcr(val fragment: BaseFragment, val info: OcrInfoRspParam) : Function0<Unit> {
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post({
            (fragment as ModifyMerchantBaseInfoFragment).updateOcrInfo(info)
        })
    }
}
