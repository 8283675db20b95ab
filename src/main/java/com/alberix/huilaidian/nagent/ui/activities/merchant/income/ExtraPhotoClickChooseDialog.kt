/*
 * Click handler for an extra photo tile: it saves the tapped slot's remark on the activity, then
 * opens the activity's choose dialog; the remark comes from photoBean, the dialog gets bean.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean

internal class ExtraPhotoClickChooseDialog(private val photoBean: PhotoImageBean, private val bean: PhotoImageBean,private val activity:InputSmallMrchInfoActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Stores the remark before opening the dialog so its result can be matched to this photo.
        activity.remarkClick = photoBean.remark
        activity.showChooseDialog(bean)
    }

}
