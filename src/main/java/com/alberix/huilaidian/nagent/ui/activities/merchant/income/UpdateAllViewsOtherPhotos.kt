/*
 * Background task that rebuilds the other-photos fragment's photo tiles from the activity's
 * photoImgList once the fragment's view exists. Each tile click opens the activity's choose dialog
 * for that tile's bean, and the fragment must be an OtherPhotoFragment.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

internal class UpdateAllViewsOtherPhotos(private val fragment: BaseFragment,private val activity:InputSmallMrchInfoActivity) : Function0<Unit> {
    override fun invoke() {
        // Blocks until the view exists. Unlike the init path, this only rebuilds the photo views
        // and does not reload update data.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as OtherPhotoFragment).initPhotoView(activity.photoImgList) { _, bean ->
                activity.showChooseDialog(bean)
            }
        }
    }

}
