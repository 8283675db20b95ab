/*
 * Click handler that only dismisses the dialog it was built with and ignores the clicked view.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View

import com.alberix.huilaidian.nagent.ui.widget.dialog.CustomDialogFragment

internal class AuthDialogDismissClickHandler(private val dialog: CustomDialogFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        dialog.dismiss()
    }
}
