/*
 * Waits for the fragment's latch to reach zero, then posts a task to its mainHandler. The task
 * calls the store fragment's initPhotoView with the activity's photo list and click listener.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthStoreInfoFragment

class ModifyAuthInfoInitStorePhotoView constructor(private val fragment: BaseFragment,
                                                   private val activity: ModifyAuthInfoActivity): () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as AuthStoreInfoFragment).initPhotoView(activity.photoImgList, activity.imgOnClickListener)
        }
    }
}
