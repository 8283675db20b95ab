/*
 * Blocks on the fragment's countDownLatch, then posts MerchantFocusPostTask through mainHandler so
 * that view wiring starts only after the latch opens.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

//商户信息
class MerchantWaitTask(val fragment: BaseFragment, val activity: InputMrchInfoActivity):()->Unit{
    override fun invoke() {
        fragment.run {
            countDownLatch.await()
            mainHandler.post(MerchantFocusPostTask(this@MerchantWaitTask))
        }
    }
}
