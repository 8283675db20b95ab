/*
 * Waits for the fragment's latch to open, then posts a runnable that hooks the contact fragment's
 * merchant-type callback back to this activity.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment

class ModifyAuthInfoInitViewContact constructor(val fragment: BaseFragment,
                                                val activity: ModifyAuthInfoActivity) : () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await()
        // Passes itself so the runnable and listener can reach both public fields.
        fragment.mainHandler.post(ModifyAuthInfoInitViewContactPost(this))
    }
}
