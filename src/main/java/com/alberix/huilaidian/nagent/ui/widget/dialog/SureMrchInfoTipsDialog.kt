/*
 * Shows a risk warning before merchant info is submitted, letting the user go back or submit
 * anyway. Constructor flags hide the company and Yaosu sections, and the company section shows red
 * HTML warning text followed by withCompanyError. The submit button stays disabled during a
 * countdown that a Runnable drives by re-posting itself on the view. Only the submit button calls
 * the registered OnSureListener.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import net.welvenia.android.uikit.dialog.AlertDialogFragment

class SureMrchInfoTipsDialog(
    private val withCompany: Boolean = false,
    private val withYaoSu: Boolean = true,
    private val withCompanyError: String = ""
) : AlertDialogFragment() {
    var onSureListener: OnSureListener? = null
    /**
     * Returns this so the listener can be set in the same expression that creates the dialog.
     */
    fun setOnSureListener(onSureListener: OnSureListener): SureMrchInfoTipsDialog {
        this.onSureListener = onSureListener
        return this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_sure_mrch_info_tips)
        if (!withCompany) {
            requireView().findViewById<TextView>(R.id.tvCompanyTitle)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvCompany)?.visibility = View.GONE
        } else {
            val company =
                "<font color=\"#FF0000\">可能导致商户进件失败</font>，$withCompanyError"
            requireView().findViewById<TextView>(R.id.tvCompany)?.text =
                HtmlCompat.fromHtml(company, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        if (!withYaoSu) {
            requireView().findViewById<TextView>(R.id.tvYaosuTitle)?.visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvYaosu)?.visibility = View.GONE
        }
        // This text is set even when the section was hidden above; it just stays invisible.
        requireView().findViewById<TextView>(R.id.tvYaosu)?.text =
            HtmlCompat.fromHtml(
                "<font color=\"#FF0000\">可能导致商户无法正常结算</font>，请核实以下信息：姓名、身份证号、结算帐号",
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

        // Counted down by the Runnable below, which captures and mutates this local.
        var delayTime = 10

        setTitle("风险警告")
        setNegativeButton("返回修改") { _, _ ->
            dismiss()
        }
        setPositiveButton("仍然提交") { _, _ ->
            dismiss()
            // The dialog is dismissed before the listener runs.
            onSureListener?.onSure()
        }
        setPositiveButtonEnabled(false)
        // Count down once per second before the positive button becomes enabled
        object : Runnable {
            override fun run() {
                // Example: run() starts at 10 and shows (10); each pass decrements and re-posts
                // after 1000 ms, so after ten passes the value is 0 and the button is enabled.
                if (delayTime > 0) {
                    setPositiveButtonEnabled(false)
                    setPositiveButtonText("仍然提交 （$delayTime）")
                    delayTime--
                    view?.postDelayed(this, 1000)
                } else {
                    setPositiveButtonEnabled(true)

                    setPositiveButtonText("仍然提交")
                }
            }

        }.run()
    }
}
