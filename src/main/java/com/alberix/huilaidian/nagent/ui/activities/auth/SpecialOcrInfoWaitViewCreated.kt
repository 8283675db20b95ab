/*
 * After the fragment's countDownLatch opens, posts to its mainHandler a call that passes the
 * captured ocrInfo.cardInfo to AuthBusinessLicenseFragment.updateDataByOcrInfo.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthBusinessLicenseFragment

class SpecialOcrInfoWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val ocrInfo: OcrInfoRspParam) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        // cardInfo is read inside the posted task, not when invoke begins.
        fragment.mainHandler.post{
            (fragment as AuthBusinessLicenseFragment).updateDataByOcrInfo(ocrInfo.cardInfo)
        }
    }
}
