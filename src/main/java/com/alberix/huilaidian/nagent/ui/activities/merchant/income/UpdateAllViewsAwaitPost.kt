/*
 * Callable that blocks on the fragment's countDownLatch, then posts an UpdateAllViewsPostedTask
 * wrapping itself to the fragment's mainHandler.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

class UpdateAllViewsAwaitPost(private val fragment: BaseFragment, val activity: InputMrchInfoActivity) :Function0<Unit>{


    override fun invoke() {
        awaitAndPost()
    }

    /**
     * 等待fragment视图创建完成后，在主线程执行更新任务
     */
    private fun awaitAndPost() {
        fragment.countDownLatch.await()

        fragment.mainHandler.post(UpdateAllViewsPostedTask(this))
    }
}
