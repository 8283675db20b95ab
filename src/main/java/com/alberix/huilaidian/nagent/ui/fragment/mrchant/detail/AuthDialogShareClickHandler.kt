/*
 * Click handler that parallels AuthDialogAddAction but for sharing. It copies the dialog's
 * wechaImageView into the fragment as a bitmap, sets DO_NEXT to DO_SHARE, and asks the fragment to
 * request permissions.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View

import com.alberix.huilaidian.nagent.ui.widget.dialog.CustomDialogFragment

internal class AuthDialogShareClickHandler(private val dialog: CustomDialogFragment,
                                           private val fragment: MerchantInfoIncomeMsgFragment,
                                           private val title: String,
                                           private val url: String?,
                                           private val mrchName: String?,
                                           private val subMrchNoShow: String,
                                           private val corpTip: String?,
                                           private val subMrchNo: String) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.setViewBitmap(dialog.wechaImageView)
        fragment.DO_NEXT = fragment.DO_SHARE
        // DO_NEXT already holds DO_SHARE by the time requestPermissions runs, because it is set on
        // the line before.
        fragment.requestPermissions()
    }
}
