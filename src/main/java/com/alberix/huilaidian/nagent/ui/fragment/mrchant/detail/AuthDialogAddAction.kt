/*
 * Builds an action that returns true. It copies the dialog's wechaImageView into the fragment as a
 * bitmap, marks DO_ADD as the next step, then shows the fragment's selector dialog.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import com.alberix.huilaidian.nagent.ui.widget.dialog.CustomDialogFragment

internal class AuthDialogAddAction(private val dialog: CustomDialogFragment,
                                   private val fragment: MerchantInfoIncomeMsgFragment,
                                   private val title: String,
                                   private val url: String?,
                                   private val mrchName: String?,
                                   private val subMrchNoShow: String,
                                   private val corpTip: String?,
                                   private val subMrchNo: String) : () -> Boolean {

    override fun invoke(): Boolean {
        fragment.setViewBitmap(dialog.wechaImageView)
        // AuthDialogShareClickHandler writes DO_SHARE to this same DO_NEXT field, so whichever ran
        // last decides the value.
        fragment.DO_NEXT = fragment.DO_ADD
        fragment.showselecterdialog()
        return true
    }

}
