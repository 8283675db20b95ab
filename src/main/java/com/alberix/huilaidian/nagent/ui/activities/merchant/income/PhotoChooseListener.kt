/*
 * Adapts a photo click callback to the activity: the clicked view is ignored and the photo bean
 * opens the choose dialog.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean

internal class PhotoChooseListener(private val activity: InputMrchInfoActivity) : (View, PhotoImageBean) -> Unit {
    override fun invoke(view: View, bean: PhotoImageBean) {
        activity.showChooseDialog(bean)
    }
}
