/*
 * Invoke blocks until the fragment's latch reaches zero, then posts SettleInitRunnable, which
 * reads this task's fragment and activity, to the fragment's main handler.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

class WaitSettleTask(val fragment: BaseFragment, val activity: InputMrchInfoActivity) : (() -> Unit){
    override fun invoke() {
        awaitAndPost()
    }


    private fun awaitAndPost() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post(SettleInitRunnable(this))
    }

}
