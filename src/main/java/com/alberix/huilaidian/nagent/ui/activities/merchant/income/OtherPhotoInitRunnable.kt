/*
 * Binds the activity's photo list to an OtherPhotoFragment. Whenever the fragment's callback
 * reports a photo bean, it opens the activity's choose dialog for that bean.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

class OtherPhotoInitRunnable(private val task: PhotoViewWaitTask):Runnable {
    override fun run() {
        val fragment = task.fragment as OtherPhotoFragment
        fragment.initPhotoView(task.activity.inComeBean.photoImgList)
        { _, photoBean ->
            task.activity.showChooseDialog(photoBean)
        }
    }
}
