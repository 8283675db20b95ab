/*
 * Builds modal prompt dialogs from a custom style and layouts: a two-button tip dialog that
 * reports the choice through a listener, and a one-button confirm dialog that runs a lambda. Each
 * dialog cannot be dismissed by back or outside touch. Each is shown first and then given its
 * layout, and the caller gets the visible dialog back.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.widget.Button
import android.widget.TextView
import com.alberix.huilaidian.nagent.R

object DialogUtil {

    fun showTipDialog(context: Context, msg: String, listener: OnOptionChooseListener): AlertDialog {
        val dialog = AlertDialog.Builder(context, R.style.common_dialog).create()
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // The layout is set after show() so it replaces the content AlertDialog installs when it
        // is first created.
        dialog.show()
        dialog.setContentView(R.layout.dialog_show_tip)
        val tipView = dialog.findViewById<TextView>(R.id.tv_tip_detail)
        val cancelButton = dialog.findViewById<Button>(R.id.btn_cancel)
        val sureButton = dialog.findViewById<Button>(R.id.btn_sure)
        // These non-null assertions throw if the layout lacks any of the three ids.
        sureButton!!.text = "确认"
        tipView!!.text = msg
        // Dismissing before the callback means the listener always runs with the dialog already
        // closed.
        cancelButton!!.setOnClickListener {
            dialog.dismiss()
            listener.onCancel()
        }
        sureButton.setOnClickListener {
            dialog.dismiss()
            listener.onConfirm()
        }
        return dialog
    }


    fun showTipDialog(context: Context, msgid: Int, listener: OnOptionChooseListener): AlertDialog {
        // getString throws for an id that is not a string resource.
        return showTipDialog(context, context.getString(msgid), listener)
    }

    fun showTipConfirm(context: Context, msg: CharSequence, onConfirm: () -> Unit): AlertDialog {
        val alertDialog = AlertDialog.Builder(context, R.style.common_dialog).create()
        alertDialog.setCancelable(false)
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.show()
        alertDialog.setContentView(R.layout.dialog_show_comfirm)
        val tvTipDetail = alertDialog.findViewById<TextView>(R.id.tv_tip_detail)
        val sureBtn = alertDialog.findViewById<Button>(R.id.btn_sure)
        // Safe calls skip any view the confirm layout lacks instead of throwing.
        sureBtn?.text = "确认"
        tvTipDetail?.text = msg
        sureBtn?.setOnClickListener {
            alertDialog.dismiss()
            onConfirm()
        }
        return alertDialog
    }

    interface OnOptionChooseListener {

        fun onConfirm()

        fun onCancel()
    }
}
