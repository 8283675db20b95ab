/*
 * Blocks the calling thread on the fragment's countDownLatch until the inputs are set, then posts
 * OrgSelectPostTask through mainHandler.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

//设置子Fragment WaitTask
class OrgSelectWaitTask(val fragment: BaseFragment, val activity: InputMrchInfoActivity) : () -> Unit {
    override fun invoke() {
        //为强制等待set入参
        fragment.run {
            countDownLatch.await()
            mainHandler.post(OrgSelectPostTask(this@OrgSelectWaitTask))
        }
    }
}
