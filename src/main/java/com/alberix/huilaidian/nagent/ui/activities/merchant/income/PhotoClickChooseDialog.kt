/*
 * Click handler for a photo tile: it saves the remark on the activity, then opens its choose
 * dialog. The remark is read from photoBean while the dialog receives bean, which can be another
 * object.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean

internal class PhotoClickChooseDialog(private val photoBean: PhotoImageBean, private val bean: PhotoImageBean,private val activity:InputSmallMrchInfoActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // The remark is stored before the dialog opens, so it is already set when the dialog's
        // choice is handled.
        activity.remarkClick = photoBean.remark
        activity.showChooseDialog(bean)
    }

}
