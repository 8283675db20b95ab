/*
 * Waits on the fragment's latch, which blocks the caller, then posts to the fragment's main
 * handler to fill the corporate photo views from the activity's photo list.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment

class CorporatePhotoTask(private val fragment: BaseFragment, private val activity: InputMrchInfoActivity) : Function0<Unit> {
    override fun invoke() {
        fragment.countDownLatch.await()
        // The cast throws if the fragment is not a CorporateFragment.
        fragment.mainHandler.post {
            (fragment as CorporateFragment).initPhotoView(activity.inComeBean.photoImgList) { _, photoImageBean ->
                activity.showChooseDialog(photoImageBean)
            }
        }
    }
}
