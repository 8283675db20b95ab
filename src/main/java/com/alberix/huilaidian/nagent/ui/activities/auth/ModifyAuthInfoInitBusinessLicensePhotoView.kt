/*
 * Waits until the fragment's countDownLatch reaches zero, then posts work to the fragment's
 * mainHandler. That work gives the business-license fragment the activity's photo list and image
 * click listener.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthBusinessLicenseFragment

class ModifyAuthInfoInitBusinessLicensePhotoView constructor(private val fragment: BaseFragment,
                                                             private val activity: ModifyAuthInfoActivity): () -> Unit {
    override fun invoke() {
        // Blocks the calling thread until the latch count reaches zero, so the posted work never
        // runs before the fragment releases it.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as AuthBusinessLicenseFragment).initPhotoView(activity.photoImgList, activity.imgOnClickListener)
        }
    }
}
