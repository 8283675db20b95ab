/*
 * Waits for the fragment's latch to reach zero, then posts a task to the fragment's mainHandler.
 * The task hands the activity's photo list and image click listener to the identification
 * fragment's initPhotoView.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthIdentificationInfoFragment

class ModifyAuthInfoInitIdentificationPhotoView constructor(private val fragment: BaseFragment,
                                                            private val activity: ModifyAuthInfoActivity): () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as AuthIdentificationInfoFragment).initPhotoView(activity.photoImgList, activity.imgOnClickListener)
        }
    }
}
