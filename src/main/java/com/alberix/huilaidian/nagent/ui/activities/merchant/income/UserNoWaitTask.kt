/*
 * Blocks on the fragment's countDownLatch, then posts a lambda that passes the activity's
 * focusable views to the user-number fragment.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.UserNoFragment

//用户编号/标签编号  wait
class UserNoWaitTask(val fragment: BaseFragment, val activity: InputMrchInfoActivity):()->Unit{
    override fun invoke() {
        fragment.run {
            countDownLatch.await()
            mainHandler.post {
                (this as UserNoFragment).initFocusableViews(this@UserNoWaitTask.activity.inComeBean.focusableViews)
            }
        }

    }
}
