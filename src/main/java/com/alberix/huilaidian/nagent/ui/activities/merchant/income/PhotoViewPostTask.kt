/*
 * Fills the other-photo fragment with the activity's photo list and a PhotoChooseListener bound to
 * that activity.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

class PhotoViewPostTask(val owner: PhotoViewWaitTask):Runnable{
    override fun run() {
        owner.fragment.run {
            (this as OtherPhotoFragment).initPhotoView(owner.activity.inComeBean.photoImgList,
                PhotoChooseListener(owner.activity))
        }
    }
}
