/*
 * Blocks on the fragment's countDownLatch, then posts LicenseFocusPostTask through mainHandler so
 * that view wiring starts only after the latch opens.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

//公司证照信息 wait
class LicenseWaitTask(val fragment: BaseFragment, val activity: InputMrchInfoActivity):()->Unit{
    override fun invoke() {
        fragment.run {
            countDownLatch.await()
            mainHandler.post(LicenseFocusPostTask(this@LicenseWaitTask))
        }
    }
}
