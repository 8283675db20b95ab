package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify.ModifyMerchantIdInfoFragment

/**
 * Blocks the calling thread on the fragment's countDownLatch, then posts the OCR result to the
 * main handler for ModifyMerchantIdInfoFragment.updateOcrInfo. Calling it on the main thread would
 * freeze that thread until the latch opens, and any other fragment type fails the cast.
 */
internal class UpdateIdInfoOcr(val fragment: BaseFragment, val info: OcrInfoRspParam) : Function0<Unit> {
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post({
            (fragment as ModifyMerchantIdInfoFragment).updateOcrInfo(info)
        })
    }
}
