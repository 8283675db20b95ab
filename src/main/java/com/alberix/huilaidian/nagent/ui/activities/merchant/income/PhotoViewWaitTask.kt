/*
 * Blocks on the fragment's countDownLatch, then posts PhotoViewPostTask through mainHandler once
 * the latch opens.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

class PhotoViewWaitTask(val fragment: BaseFragment, val activity: InputMrchInfoActivity):()->Unit{
    override fun invoke() {
        fragment.run {
            countDownLatch.await()
            mainHandler.post(PhotoViewPostTask(this@PhotoViewWaitTask))
        }
    }
}
