/*
 * Background task for the other-photos fragment. Once its latch opens, it builds the photo tiles
 * from the activity's photoImgList and wires each tile click to the activity's choose dialog. It
 * then calls initUpdateData on the fragment.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

internal class WaitViewCreatedOtherPhotos(private val fragment: BaseFragment,private  val activity:InputSmallMrchInfoActivity) : Function0<Unit> {
    /**
     * Must not run on the main thread: the latch wait would block the very thread that creates the
     * fragment's view.
     */
    override fun invoke() {
        // Blocks until the fragment's view exists, then updates it on the main thread
        fragment.countDownLatch.await()
        // UI work is posted to the main thread because this runs on the thread that waited on the
        // latch.
        fragment.mainHandler.post {
            (fragment as OtherPhotoFragment).initPhotoView(activity.photoImgList) { _, bean ->
                activity.showChooseDialog(bean)
            }
            // Runs after initPhotoView in the same posted block, so the tiles already exist when
            // initUpdateData starts.
            fragment.initUpdateData()

        }

    }

}
