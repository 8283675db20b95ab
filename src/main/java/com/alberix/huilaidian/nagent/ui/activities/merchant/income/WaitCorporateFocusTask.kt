/*
 * Invoke blocks until the fragment's latch reaches zero, then posts CorporateFocusRunnable,
 * carrying this task's fragment and activity, to the fragment's main handler.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

class WaitCorporateFocusTask(val fragment: BaseFragment, val activity: InputMrchInfoActivity): (() -> Unit) {
    override fun invoke(){
        awaitAndPost()
    }

    private fun awaitAndPost(){
        fragment.countDownLatch.await()
        fragment.mainHandler.post(CorporateFocusRunnable(this))
    }
}
