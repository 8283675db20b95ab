/*
 * Blocks until the fragment's latch opens, then posts the contact-photo setup to the fragment's
 * handler. Unlike the other photo setups, it also passes the activity's authType along with the
 * photos and click listener.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthContactInfoFragment

class ModifyAuthInfoInitContactPhotoView constructor(private val fragment: BaseFragment,
                                                     private val activity: ModifyAuthInfoActivity): () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await()
        // The cast happens inside the posted block, so a fragment of the wrong type throws
        // ClassCastException on the handler's thread.
        fragment.mainHandler.post {
            (fragment as AuthContactInfoFragment).initContactPhotoView(activity.photoImgList, activity.authType,
                    activity.imgOnClickListener)
        }
    }
}
