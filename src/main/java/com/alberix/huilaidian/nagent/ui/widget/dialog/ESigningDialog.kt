/*
 * Shows an alert dialog with a spinning waiting icon and a cancel button. The rotation starts when
 * the view is created, and the cancel button stops it before dismissing the dialog.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView

import com.alberix.huilaidian.nagent.R

import net.welvenia.android.uikit.dialog.AlertDialogFragment

class ESigningDialog : AlertDialogFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_e_sign_layout)
        val rotateAnimation = AnimationUtils.loadAnimation(
            requireContext(), R.anim.rotate_anim
        )
        requireView().findViewById<ImageView>(R.id.imWaiting).startAnimation(rotateAnimation)
        // The animation is cleared explicitly before the dismiss.
        setNegativeButton("取消") { dialog, _ ->
            requireView().findViewById<ImageView>(R.id.imWaiting).clearAnimation()
            dialog.dismiss()
        }
    }
}
