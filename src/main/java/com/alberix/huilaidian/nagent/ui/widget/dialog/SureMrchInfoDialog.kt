/*
 * Shows a confirmation summary of a merchant registration bean and warns when the settlement or
 * company checks in mrchCheckInfo failed. onViewCreated fills the fields and calls initTips, which
 * shows warning rows, builds companyError and returns flags as (company tip, account tip). Those
 * flags decide whether the positive button is enabled at once, unlocked after a countdown, or left
 * disabled. On click, the button either calls the listener directly or opens
 * SureMrchInfoTipsDialog with the flags and companyError. setOnSureListener must be called before
 * the click, because without a listener the button only dismisses.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener

import net.welvenia.android.postar.certification.CertServiceResp
import net.welvenia.android.postar.certification.CompanyQueryResp
import net.welvenia.android.postar.certification.isSuccess
import net.welvenia.android.postar.certification.notFound
import net.welvenia.android.uikit.dialog.AlertDialogFragment

/**
 * 类描述 确认商户 信息 弹窗
 */
class SureMrchInfoDialog(internal var bean: MrchRegReqBean? = null, internal val mrchCheckInfo: Pair<CertServiceResp?, CompanyQueryResp?>? = null) : AlertDialogFragment() {
    private var onSureListener: OnSureListener? = null
    /**
     * Labels of failing company fields joined with "、", written by initTips and passed to the tips
     * dialog; it stays empty when no company response was compared.
     */
    var companyError = ""

    /**
     * Puts the separator only between items, so "" then "A" gives "A", and adding "B" gives "A、B".
     */
    private fun addString(oldStr: String, addStr: String): String {
        return oldStr + (if (oldStr.isNotEmpty()) "、" else "") + addStr
    }

    /**
     * Keeps the positive button disabled for ten one-second ticks labelled 10 down to 1, then
     * enables it on the eleventh run; ticks are posted through the tvBusLicName view.
     */
    private fun countNext() {
        var countDown = 10
        setPositiveButtonEnabled(false)
        val countDownAction: Runnable = object : Runnable {
            override fun run() {
                // Stops pending ticks once the dialog's view is gone, so they never touch a
                // destroyed layout.
                if (view == null) return
                if (countDown > 0) {
                    setPositiveButtonEnabled(false)
                    setPositiveButtonText("下一步 （$countDown）")
                    --countDown
                    requireView().findViewById<TextView>(R.id.tvBusLicName)?.postDelayed(this, 1000)
                } else {
                    setPositiveButtonEnabled(true)
                    setPositiveButtonText("下一步")
                }
            }
        }
        countDownAction.run()
    }

    /**
     * Returns Pair(company tip, account tip), in that order, which onViewCreated and the tips
     * dialog rely on. The account tip shows only when a cert response exists and is not
     * successful.
     */
    private fun initTips(bean: MrchRegReqBean): Pair<Boolean, Boolean> {
        val certServiceResp = mrchCheckInfo?.first
        val companyQueryResp = mrchCheckInfo?.second
        var showAccountTips = false
        var showBusLicTips = false
        if (certServiceResp != null && !certServiceResp.isSuccess()) {
            requireView().findViewById<TextView>(R.id.tv_settAccBankName_tips).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_settAccBankName_tips).setTips("结算信息校验不通过，可能导致无法正常结算，请核实结算人姓名、身份证、结算账号是否一致")
            showAccountTips = true
        }
        // Only success or notFound company responses are compared; any other outcome skips the
        // company checks and leaves showBusLicTips false.
        if (companyQueryResp != null && (companyQueryResp.isSuccess() || companyQueryResp.notFound())) {
            requireView().findViewById<TextView>(R.id.tv_bus_lic_no_tips).visibility = View.VISIBLE
            val failReason = companyFailReason(companyQueryResp, bean.busLicName, bean.mrchIdName)
            val companyErrorList = getCompanyErrorList(companyQueryResp, bean.busLicName, bean.mrchIdName)


            // Reset before rebuilding so the string never carries labels from an earlier call.
            companyError = ""
            companyErrorList.forEach {
                companyError = addString(companyError, it)
            }

            if (null != failReason && failReason.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_bus_lic_no_tips).setTips(failReason)
                showBusLicTips = true
            }
        }
        return Pair(showBusLicTips, showAccountTips)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun TextView.setTips(text: String?) {
        // The leading "icon" text, characters 0 to 4, is covered by the image span, and the two
        // spaces separate the icon from the tip text.
        val spannableString = SpannableString("icon  $text")
        requireContext().resources.getDrawable(R.mipmap.icon_input_mrch_info_tips).run {
            // A drawable needs bounds before an ImageSpan can draw it; this uses its minimum size.
            setBounds(0, 0, minimumWidth, minimumHeight)
            spannableString.setSpan(VerticalImageSpan(this), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        setText(spannableString)
    }

    internal fun showSureMrchInfoTipsDialog(showTips: Pair<Boolean, Boolean>, onSureListener: OnSureListener) {
        SureMrchInfoTipsDialog(showTips.first, showTips.second, companyError).setOnSureListener(onSureListener).show(requireFragmentManager(), "sure")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCustomView(R.layout.dialog_sure_mrch_info)
        this.bean?.let {
            // When sameToAcctModify is "1", the settlement name row shows mrchIdName instead of
            // settAccBankName.
            val settEqualsMrch = it.sameToAcctModify == "1"
            val showTips = initTips(it)
            setTitle("请确认")
            // With no listener set, the click just dismisses. Otherwise it dismisses, then calls
            // onSure when there are no tips, or hands the listener to the tips dialog.
            setPositiveButton("下一步") { dialog, _ ->
                onSureListener?.let {
                    dialog.dismiss()
                    if (!showTips.first && !showTips.second) {
                        it.onSure()
                    } else {
                        showSureMrchInfoTipsDialog(showTips, it)
                    }

                } ?: dismiss()
            }
            setNegativeButton("取消") { _, _ -> dismiss() }


            // Each shown tip needs its config flag (company, or element for account), and both
            // flags default to true. If they allow it, the button unlocks after the countdown;
            // otherwise it stays disabled for good. For example, a company tip alone with
            // KEY_IS_CHECK_THREE_COMPANY_NEXT false falls to else. With no tips the button stays
            // enabled.
            if (showTips.first || showTips.second) {
                when {
                    showTips.first && AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_COMPANY_NEXT", true) && AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_ELEMENT_NEXT", true) && showTips.second -> countNext()
                    !showTips.first && showTips.second && AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_ELEMENT_NEXT", true) -> countNext()
                    showTips.first && AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_COMPANY_NEXT", true) && !showTips.second -> countNext()
                    else -> setPositiveButtonEnabled(false)
                }
            }

            //商户类型
            requireView().findViewById<TextView>(R.id.tvMrchType).text = MrchType.getNameByCode(it.mrchType ?: "")

            //营业执照 信息
            when (it.mrchType) {
                // The small type hides the license block, other and government types relabel the
                // number as a certificate number, and any unlisted code is shown like company.
                MrchType.TYPE_COMPANY, MrchType.TYPE_PERSON -> {
                    requireView().findViewById<LinearLayout>(R.id.lineBusLic).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBusLicNo).text = it.busLicNo
                    requireView().findViewById<TextView>(R.id.tvBusLicName).text = it.busLicName
                }
                MrchType.TYPE_SMALL -> requireView().findViewById<LinearLayout>(R.id.lineBusLic).visibility = View.GONE
                MrchType.TYPE_OTHER, MrchType.TYPE_GOVERMENT -> {
                    requireView().findViewById<LinearLayout>(R.id.lineBusLic).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBusLicNo).text = it.busLicNo
                    requireView().findViewById<TextView>(R.id.tvBusLicName).text = it.busLicName
                    requireView().findViewById<TextView>(R.id.tvBusLicNoTitle).text = "证件编号"
                }
                else -> {
                    requireView().findViewById<LinearLayout>(R.id.lineBusLic).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvBusLicNo).text = it.busLicNo
                    requireView().findViewById<TextView>(R.id.tvBusLicName).text = it.busLicName
                }

            }
            val certServiceOk = mrchCheckInfo?.let { info ->
                info.first?.isSuccess() ?: false
            } ?: false
            //结算人信息

            requireView().findViewById<TextView>(R.id.tvStoreName).text = it.storeName
            requireView().findViewById<TextView>(R.id.tvMrchIdName).text = it.mrchIdName
            requireView().findViewById<TextView>(R.id.tvSettAccBankName).text = if (settEqualsMrch) it.mrchIdName else it.settAccBankName
            requireView().findViewById<TextView>(R.id.tvSettBankAccNo).text = it.settBankAccNo
        }

    }

    /**
     * Returns this so it can be chained before show().
     */
    fun setOnSureListener(onSureListener: OnSureListener): SureMrchInfoDialog {
        this.onSureListener = onSureListener
        return this
    }
}
