/*
 * Blocks until the contact fragment's latch opens, then posts to the main thread an update that
 * fills it from OCR card data and remarkKey.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthContactInfoFragment

/**
 * Waits until the fragment's view is created, then fills it on the main thread.
 */
class UpdateContactInfoByOcrTask(
    private val fragment: BaseFragment,
    private val param: OcrInfoRspParam,
    private val activity: ModifyAuthInfoActivity,
    private val remarkKey: Int
) : () -> Unit {

    override fun invoke() {
        // invoke blocks its caller until the latch reaches zero.
        fragment.countDownLatch.await()
        // The cast fails on the main thread for any other fragment type.
        fragment.mainHandler.post {
            (fragment as AuthContactInfoFragment).updateContactInfoByOcr(
                param.cardInfo,
                remarkKey
            )
        }
    }
}
