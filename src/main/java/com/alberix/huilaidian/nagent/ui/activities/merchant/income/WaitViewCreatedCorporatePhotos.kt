/*
 * Background task for the corporate fragment. After the fragment's view exists, it builds the
 * photo tiles from the activity's photoImgList and wires each tile click to the activity's choose
 * dialog. It then calls the fragment's initViewData.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment

internal class WaitViewCreatedCorporatePhotos(private val fragment: BaseFragment, private val activity:InputSmallMrchInfoActivity) : Function0<Unit> {
    /**
     * Must run off the main thread, since the latch wait blocks until the view exists.
     */
    override fun invoke() {
        // Blocks until the fragment's view exists, then updates it on the main thread
        fragment.countDownLatch.await()
        // Casts to CorporateFragment, so this must only be given that fragment type or it throws.
        fragment.mainHandler.post {
            (fragment as CorporateFragment).initPhotoView(activity.photoImgList) { _,    bean -> activity.showChooseDialog(bean) }
            // Runs after the tiles are built, inside the same main-thread block, so both steps
            // happen in one pass.
            fragment.initViewData()

        }

    }

}
