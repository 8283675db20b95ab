/*
 * Waits for the settlement fragment's latch, then on its main handler fills the photo views from
 * that fragment's own inComeBean photo list, sending each tap to the activity's choose dialog.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment

class SettlePhotoTask (private val fragment: BaseFragment, private val activity: InputMrchInfoActivity) : Function0<Unit> {
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            // Throws ClassCastException if given any fragment other than a SettleFragment.
            val settleFragment = fragment as SettleFragment
            settleFragment.initPhotoView(settleFragment.inComeBean.photoImgList) { _, photoImageBean ->
                activity.showChooseDialog(photoImageBean)
            }
        }
    }
}
