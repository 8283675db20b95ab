/*
 * An action sheet whose content is the screenshot-share layout. Its height is capped to a quarter
 * of the display. Each of the two share entries sends a fixed plain-text link through the system
 * chooser and then dismisses the sheet. The close button only dismisses.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.actionsheet.UIKitActionSheetLayout

class OpenCardDialogFragment : ActionSheetDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionGroup = view.findViewById<UIKitActionSheetLayout>(R.id.actionGroup)
        val height = requireActivity().windowManager.defaultDisplay.height
        // Integer division, so a 1920-pixel display gives a maximum of 480.
        actionGroup.setMaxHeight(height / 4)
        // The content is set before the lookups below, which search this.view for the share
        // buttons.
        setContentView(R.layout.dialog_screen_shot_share)

        // The safe call skips the wiring if the layout has no view with this id.
        this.view!!.findViewById<TextView>(R.id.iconOpShare)?.let { view ->
            view.onClick {
                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_TEXT, Constants.OPEN_CARD_LINK)
                // The chooser is given an empty title.
                val it = Intent.createChooser(share, "")
                startActivity(it)
                dismiss()
            }
        }
        this.view!!.findViewById<TextView>(R.id.iconActiveShare)?.let { view ->
            view.onClick {
                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.type = "text/plain"
                share.putExtra(Intent.EXTRA_TEXT, Constants.OPEN_CARD_ACTIVE_LINK)
                val it = Intent.createChooser(share, "")
                startActivity(it)
                dismiss()
            }
        }
        this.view!!.findViewById<TextView>(R.id.btnShareClose)?.let {
            it.onClick {
                dismiss()
            }
        }

    }
}
