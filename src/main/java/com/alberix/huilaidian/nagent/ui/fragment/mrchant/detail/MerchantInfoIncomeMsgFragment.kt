/*
 * Shows a merchant's onboarding result: payment-channel merchant numbers, bank-card trade status,
 * and the WeChat and Alipay authorization states, with QR-code dialogs that can be copied, saved
 * or shared. initData reads the MrchantBean from the host activity's intent, creates the
 * presenters and services, and binds the fixed click handlers. updateViewData then stores a
 * MrchInfo, starts the Alipay status query and, when the flags and merchant status allow it, the
 * WeChat query. Each query or submit reply is kept in wxAuthRespParam or aliAuthRespParam, its
 * non-empty fields are merged into mrchInfo, and the status rows are redrawn. Saving or sharing
 * passes a bitmap from setViewBitmap through the storage permission check to shareOrSave, and
 * DO_NEXT decides which of the two happens.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AliAuthStatus
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.MrchStatus
import com.alberix.huilaidian.nagent.common.WXAuthStatus
import com.alberix.huilaidian.nagent.trans.AliAuthRespParam
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.trans.auth.WxAuthStatusRspParam
import com.alberix.huilaidian.nagent.trans.impl.AliAuthServiceImpl
import com.alberix.huilaidian.nagent.trans.impl.WxAuthServiceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.AliAuthService
import com.alberix.huilaidian.nagent.trans.interfaces.WxAuthService
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.auth.ModifyAuthInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MrchInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeImpl
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankCardFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.bean.getBankCardTradeStatusString
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.dialog.CustomDialogFragment
import com.alberix.huilaidian.nagent.util.ImageUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.copyMessage
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemText

/**
 * Every method here reaches views through requireView, so each one is valid only while the
 * fragment's view exists; called earlier or later, it throws IllegalStateException.
 */
class MerchantInfoIncomeMsgFragment : BaseFragment() {
    /**
     * Read once from the intent extra in initData. When it is null, every comparison with
     * STATU_CHECK_SUCC fails, so both auth sections stay hidden.
     */
    internal var mrchBean: MrchantBean? = null
    /**
     * Null until initUpdateData runs. WeChat replies patch its fields in place, so it holds the
     * latest merged WeChat values, not only what the server first sent.
     */
    private var mrchInfo: MrchInfo? = null
    /**
     * Assigned in initData; calling updateWXAuthStatus before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: MrchInfoPresenter
    private var paramInterface: ParamInterface? = null
    /**
     * Falls back to an empty string when the intent carried no bean, and that empty value is what
     * the auth services then receive.
     */
    lateinit var mrchNo: String
    var bankCardFeeImpl: BankCardFeeInterface? = null
    private var wxAuthService: WxAuthService? = null
    var aliAuthService: AliAuthService? = null
    /**
     * Latest WeChat reply. The commit button's click handler reads it at tap time, so it must be
     * replaced on every query and submit reply.
     */
    var wxAuthRespParam: WxAuthStatusRspParam? = null
    /**
     * Latest Alipay reply; the Alipay copy icon and the Alipay dialog read their shop code and
     * picture URLs from it.
     */
    var aliAuthRespParam: AliAuthRespParam? = null


    /**
     * Resolved on first use, which is the copy tap in the auth dialog; the non-null cast throws if
     * the fragment has no context at that moment.
     */
    val clipboardManager: ClipboardManager by lazy {
        context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * The services and presenters are built before any listener is bound. The listeners read
     * mrchNo and mrchInfo only when tapped, so they pick up later values.
     */
    override fun initData() {
        val bean = requireActivity().intent.getParcelableExtra<MrchantBean>("KEY_MERCHANT_BEAN")
        mrchBean = bean;
        presenter = MrchInfoPresenter(this)
        paramInterface = ParamPresenter(this)
        bankCardFeeImpl = BankCardFeeImpl(this)
        aliAuthService = AliAuthServiceImpl(this)
        wxAuthService = WxAuthServiceImpl(this)
        mrchNo = bean?.mrchNo ?: ""
        // Taps are ignored until updateViewData has delivered a MrchInfo.
        requireView().findViewById<UIKitCommonButton>(R.id.btn_update_merchant_info).onClick {
            if (mrchInfo != null) {
                getIncomeParams()
            }
        }
        // The hint is built as a plain prefix, then the clickable span, then a plain suffix. The
        // span covers the whole SpannableString, from index 0 to its length.
        requireView().findViewById<TextView>(R.id.tvHint)?.apply {
            val counterBtnMessage = SpannableString("微信商户注册")
            counterBtnMessage.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.run {
                        // super.updateDrawState applies the default link color and underline; this
                        // line replaces only the color and keeps the underline.
                        color = this@MerchantInfoIncomeMsgFragment.resources.getColor(R.color.txt_btn_color);
                    }
                }

                override fun onClick(widget: View) {
                    // showDialog treats this title as the service-provider QR, so the dialog loads
                    // mrchInfo.wxSrvPicUrl.
                    showDialog("服务商二维码")

                }
            }, 0, "微信商户注册".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = "若以上微信自助申请单无法完成微信支付授权，请点击自主"
            this.append(counterBtnMessage)
            this.append("由商户提交资料完成注册。")
            // Without LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
            this.movementMethod = LinkMovementMethod.getInstance()
        }
        // Same construction as the WeChat hint. Its span opens the Alipay dialog in
        // service-register mode, which uses aliSrvPicUrl.
        requireView().findViewById<TextView>(R.id.tvAliHint).apply {
            val counterBtnMessage = SpannableString("支付宝商户注册")
            counterBtnMessage.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.run {
                        color = this@MerchantInfoIncomeMsgFragment.resources.getColor(R.color.txt_btn_color);
                    }
                }

                override fun onClick(widget: View) {
                    showAliAuthServiceDialog(true)
                }
            }, 0, "支付宝商户注册".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = "若以上支付宝自助申请单无法完成支付宝支付授权，请点击自主"
            this.append(counterBtnMessage)
            this.append("由商户提交资料完成注册。")
            this.movementMethod = LinkMovementMethod.getInstance()
        }

        // Each refresh icon runs the matching status query again, and the reply redraws its
        // section.
        requireView().findViewById<UIKitFormItemText>(R.id.itemWxAuth).setRightIcon(requireContext().getDrawable(R.drawable.ic_auth_refresh)) {
            updateWXAuthStatus()
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemAliAuth).setRightIcon(requireContext().getDrawable(R.drawable.ic_auth_refresh)) {
            queryAliAuthStatus()
        }

        // Opens the edit screen with 0 for WeChat and 1 for Alipay, plus the text the message view
        // currently holds. mrchType becomes an empty string if no MrchInfo has arrived yet.
        requireView().findViewById<TextView>(R.id.tv_wx_auth_modify).onClick { ModifyAuthInfoActivity.start(requireActivity(), mrchNo, mrchInfo?.mrchType ?: "", 0, requireView().findViewById<TextView>(R.id.tv_weChat_authorization_msg).text.toString()) }
        requireView().findViewById<TextView>(R.id.tv_ali_auth_modify).onClick { ModifyAuthInfoActivity.start(requireActivity(), mrchNo, mrchInfo?.mrchType ?: "", 1, requireView().findViewById<TextView>(R.id.tv_ali_authorization_msg).text.toString()) }

        // The copy icons are bound once here. Because each lambda reads its field at tap time, a
        // tap made before the data arrives copies an empty string.
        copyListener()
    }

    /**
     * The callback stores the reply before redrawing, so updateAliAuthView and the copy icon see
     * the same data. While aliAuthService is null, nothing happens.
     */
    private fun queryAliAuthStatus() {
        aliAuthService?.queryAliAuthStatus(mrchNo) {
            aliAuthRespParam = it
            updateAliAuthView()
        }
    }

    /**
     * Same flow as queryAliAuthStatus, but it submits an application; the reply replaces the
     * stored status and redraws the section.
     */
    internal fun submitAliAuth() {
        aliAuthService?.submitApply(mrchNo) {
            aliAuthRespParam = it
            updateAliAuthView()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun copyListener() {
        // Both the union-pay row and the payment merchant number row copy chnMrchNo; only the
        // WeChat and Alipay rows copy channel-specific numbers.
        requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setRightIcon(requireContext().getDrawable(R.mipmap.icon_copy)) {
            copyMessage(mrchInfo?.wxMrchNo ?: "")
        }

        requireView().findViewById<UIKitFormItemText>(R.id.itemPaymentMrchNo).setRightIcon(requireContext().getDrawable(R.mipmap.icon_copy)) {
            copyMessage(mrchInfo?.chnMrchNo ?: "")
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemPayByAli).setRightIcon(requireContext().getDrawable(R.mipmap.icon_copy)) {
            copyMessage(aliAuthRespParam?.aliShopCode ?: "")
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemPayByUnion).setRightIcon(requireContext().getDrawable(R.mipmap.icon_copy)) {
            copyMessage(mrchInfo?.chnMrchNo ?: "")
        }
    }

    /**
     * The shop code is written whatever the status. The section itself is shown only when the
     * merchant status equals STATU_CHECK_SUCC.
     */
    private fun updateAliAuthView() {
        requireView().findViewById<UIKitFormItemText>(R.id.itemPayByAli).setText(aliAuthRespParam?.aliShopCode ?: "")
        if (mrchBean?.mrchStatus == MrchStatus.STATU_CHECK_SUCC.code) {
            requireView().findViewById<UIKitFormGroup>(R.id.layout_ali_auth).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAliHint).visibility = View.VISIBLE
            aliAuthRespParam?.let {
                // The commit button, the message and the operate row are hidden first, so a later
                // status does not inherit controls from an earlier one. For example, a FAIL render
                // shows the message and operate row, and a later SUCCESS reply hides both again.
                val aliAuthStatus = AliAuthStatus.getStatus(it.authStatus ?: "")
                this.requireView().findViewById<TextView>(R.id.tvAliAuthStatus).text = aliAuthStatus.desc
                this.requireView().findViewById<TextView>(R.id.tv_ali_auth_commit).visibility = View.GONE
                this.requireView().findViewById<TextView>(R.id.tv_ali_authorization_msg).visibility = View.GONE
                this.requireView().findViewById<LinearLayout>(R.id.lineAliAuthOperate).visibility = View.GONE
                // A status outside the five listed cases only updates the description text; the
                // icon and color stay as the previous render left them.
                when (aliAuthStatus) {
                    AliAuthStatus.UN_COMMIT -> {
                        requireView().findViewById<ImageView>(R.id.imgAliAuthStatus).setImageResource(R.drawable.ic_auth_un_commit)
                        this@MerchantInfoIncomeMsgFragment.requireView().findViewById<TextView>(R.id.tvAliAuthStatus).setTextColor(requireContext().getColorStateList(R.color.txt_auth_un_commit))
                        // The submit button appears only once mrchInfo is loaded and
                        // isSameSettleBranch returns false; otherwise the unsubmitted state has no
                        // action.
                        if (mrchInfo != null && !mrchInfo!!.isSameSettleBranch()) {
                            this.requireView().findViewById<TextView>(R.id.tv_ali_auth_commit).apply {
                                visibility = View.VISIBLE
                                text = "提交申请"
                            }
                        }
                    }
                    AliAuthStatus.FAIL -> {
                        this@MerchantInfoIncomeMsgFragment.requireView().findViewById<ImageView>(R.id.imgAliAuthStatus)
                            .setImageResource(R.drawable.ic_auth_fail)
                        this@MerchantInfoIncomeMsgFragment.requireView().findViewById<TextView>(R.id.tvAliAuthStatus)
                            .setTextColor(requireContext().getColorStateList(R.color.txt_auth_fail))
                        if (mrchInfo != null && !mrchInfo!!.isSameSettleBranch()) {
                            this.requireView().findViewById<LinearLayout>(R.id.lineAliAuthOperate).visibility =
                                View.VISIBLE
                        }
                        this.requireView().findViewById<TextView>(R.id.tv_ali_authorization_msg).apply {
                            visibility = View.VISIBLE
                            // The failure reason from the reply is shown only in this branch.
                            text = it.authMsg
                        }
                    }
                    AliAuthStatus.AUTH -> {
                        this@MerchantInfoIncomeMsgFragment.requireView().findViewById<TextView>(R.id.tvAliAuthStatus).setTextColor(requireContext().getColorStateList(R.color.txt_auth));
                        this@MerchantInfoIncomeMsgFragment.requireView().findViewById<ImageView>(R.id.imgAliAuthStatus).setImageResource(R.drawable.ic_auth)
                    }
                    AliAuthStatus.SUCCESS -> {
                        this@MerchantInfoIncomeMsgFragment.requireView().findViewById<TextView>(R.id.tvAliAuthStatus).setTextColor(requireContext().getColorStateList(R.color.txt_auth_success));
                        this@MerchantInfoIncomeMsgFragment.requireView().findViewById<ImageView>(R.id.imgAliAuthStatus).setImageResource(R.drawable.ic_auth_success)
                    }
                    AliAuthStatus.TO_BE_CONFIRM -> {
                        this@MerchantInfoIncomeMsgFragment.requireView().findViewById<ImageView>(R.id.imgAliAuthStatus)
                            .setImageResource(R.drawable.ic_auth_un_sure)
                        this@MerchantInfoIncomeMsgFragment.requireView().findViewById<TextView>(R.id.tvAliAuthStatus)
                            .setTextColor(requireContext().getColorStateList(R.color.txt_auth_to_be_config))
                        // This button is shown without the settle-branch check that the
                        // unsubmitted and failed cases apply.
                        this.requireView().findViewById<TextView>(R.id.tv_ali_auth_commit).apply {
                            visibility = View.VISIBLE
                            text = "查看认证码"
                        }
                    }
                    else -> {
                    }
                }

                // The listener is rebound on every redraw and captures this render's status.
                // TO_BE_CONFIRM opens the authorization-code dialog (aliAuthPicUrl); any other
                // status submits a new application.
                this.requireView().findViewById<TextView>(R.id.tv_ali_auth_commit).onClick {
                    if (aliAuthStatus == AliAuthStatus.TO_BE_CONFIRM) {
                        showAliAuthServiceDialog(false)
                    } else {
                        submitAliAuth()
                    }
                }
                // The resubmit control lives in lineAliAuthOperate, which only the FAIL branch can
                // make visible.
                this.requireView().findViewById<TextView>(R.id.tv_ali_auth_resubmit).onClick {
                    submitAliAuth()
                }
            }
        } else {
            requireView().findViewById<UIKitFormGroup>(R.id.layout_ali_auth).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvAliHint).visibility = View.GONE
        }
    }

    /**
     * Null or empty reply fields leave the existing mrchInfo values untouched. For example, a
     * reply with an empty wxShopCode keeps the wxMrchNo that was already loaded. If mrchInfo is
     * null, the merge is skipped but the status is still drawn.
     */
    private fun updateWXAuthStatus() {
        presenter.queryWxAuthStatus(mrchNo) {
            wxAuthRespParam = it
            val wxAuthPicUrl: String? = it.wxAuthPicUrl
            val wxShopCode: String? = it.wxShopCode
            val wxSrvPicUrl: String? = it.wxSrvPicUrl
            val wxAuthPicUrl2: String? = it.wxAuthPicUrl2
            if (!wxAuthPicUrl.isNullOrEmpty()) mrchInfo?.wxAuthPicUrl = wxAuthPicUrl
            if (!wxAuthPicUrl2.isNullOrEmpty()) mrchInfo?.wxAuthPicUrl2 = wxAuthPicUrl2
            if (!wxShopCode.isNullOrEmpty()) mrchInfo?.wxMrchNo = wxShopCode
            if (!wxSrvPicUrl.isNullOrEmpty()) mrchInfo?.wxSrvPicUrl = wxSrvPicUrl
            this@MerchantInfoIncomeMsgFragment.handleWxAuthStatusForView(it.authStatus ?: "", it.authMsg)
        }
    }

    /**
     * Same merge as in updateWXAuthStatus, but for submit replies. wxAuthRespParam is updated
     * here too, so the commit button branches on the status that is shown.
     */
    internal fun weChatAuthorizationStatusUpdated(wxAuthStatusRespBean: WxAuthStatusRspParam) {
        // Stored before redrawing, because the commit button's handler reads wxAuthRespParam when
        // tapped.
        wxAuthRespParam = wxAuthStatusRespBean
        // This raw value is displayed only briefly: handleWxAuthStatusForView rewrites the same
        // row from mrchInfo.wxMrchNo after the merge below.
        requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setText(wxAuthStatusRespBean.wxShopCode)
        val wxAuthPicUrl = wxAuthStatusRespBean.wxAuthPicUrl ?: ""
        val wxAuthPicUrl2 = wxAuthStatusRespBean.wxAuthPicUrl2 ?: ""
        val wxShopCode = wxAuthStatusRespBean.wxShopCode ?: ""
        val wxSrvPicUrl = wxAuthStatusRespBean.wxSrvPicUrl ?: ""
        if (wxAuthPicUrl.isNotEmpty()) mrchInfo?.wxAuthPicUrl = wxAuthPicUrl
        if (wxAuthPicUrl2.isNotEmpty()) mrchInfo?.wxAuthPicUrl2 = wxAuthPicUrl2
        if (wxShopCode.isNotEmpty()) mrchInfo?.wxMrchNo = wxShopCode
        if (wxSrvPicUrl.isNotEmpty()) mrchInfo?.wxSrvPicUrl = wxSrvPicUrl
        handleWxAuthStatusForView(wxAuthStatusRespBean.authStatus ?: "", wxAuthStatusRespBean.authMsg)
    }

    private fun getIncomeParams() {
    }

    /**
     * 获取银行卡费率信息
     */
    private fun getBankFee() = bankCardFeeImpl?.getBankCardFee(mrchBean?.orgNo) {
        // The callback ignores its argument. The opened state depends only on the stored
        // KEY_IS_OPEN_BANK_CARD_FEE flag, which defaults to false.
        if (AppConfig.getBooleanValue(Constants.KEY_IS_OPEN_BANK_CARD_FEE, false)) {
            setOpenBankCardTrade(true)
        }
    }

    /**
     * Opened: the text comes from getBankCardTradeStatusString, then code "1" gets blue text with
     * a colored icon. Code "2" shows chnMrchNo with a copy icon, "3" gets error color with a gray
     * icon, and any other value gets hint color with a gray icon.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun setOpenBankCardTrade(openValue: Boolean) {
        if (openValue) {
            requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setText(getBankCardTradeStatusString(mrchBean?.bankCardTradeStatus))
            when (mrchBean?.bankCardTradeStatus) {
                "1" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setTextColor(requireContext().getColor(R.color.txt_btn_color_blue))
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(requireContext().getDrawable(R.drawable.ic_pay_channel_bank))
                }
                "2" -> {
                    // Status "2" replaces the status text just set above with the channel merchant
                    // number.
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setText(mrchInfo?.chnMrchNo ?: "")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setRightIcon(requireContext().getDrawable(R.mipmap.icon_copy)) {
                        copyMessage(mrchInfo?.chnMrchNo ?: "")
                    }
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setTextColor(requireContext().getColor(R.color.txt_color_hint))
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(requireContext().getDrawable(R.drawable.ic_pay_channel_bank))
                }
                "3" -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setTextColor(requireContext().getColor(R.color.txt_color_error))
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(requireContext().getDrawable(R.drawable.ic_pay_channel_bank_gray))
                }
                else -> {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setTextColor(requireContext().getColor(R.color.txt_color_hint))
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(requireContext().getDrawable(R.drawable.ic_pay_channel_bank_gray))
                }
            }
        } else {
            // Not opened: the fee lookup may call back into this method with true. That does not
            // loop, because the true branch never calls getBankFee.
            getBankFee()
            requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank).setLeftIcon(requireContext().getDrawable(R.drawable.ic_pay_channel_bank_gray))
        }
    }

    /**
     * Applied only once onboarding has succeeded. A null rsp, or any value other than "1", takes
     * the closed path, which then queries the fee.
     */
    fun updateUnionBankView(rsp: MrchFeeRspBody?) {
        if (mrchBean?.isInComeSuccessful() == true) {
            setOpenBankCardTrade(rsp?.openBankCardTrade == "1")
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_info_income_msg
    }

    /**
     * Public entry point for merchant details; all drawing that depends on MrchInfo starts here.
     */
    fun updateViewData(bean: MrchInfo) {
        initUpdateData(bean)
    }

    private fun initUpdateData(bean: MrchInfo?) {
        mrchInfo = bean
        // mrchInfo is assigned before this query starts, so when the asynchronous reply arrives,
        // the isSameSettleBranch checks in updateAliAuthView see the new MrchInfo.
        queryAliAuthStatus()
        val mchBean = mrchBean
        // When mrchBean is null, the channel group is left exactly as the layout defines it.
        if (mchBean != null) {
            if (mchBean.isInComeSuccessful()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemPayChannelTitle).visibility = View.VISIBLE
                requireView().findViewById<UIKitFormGroup>(R.id.groupPayChannel).visibility = View.VISIBLE
                if (mchBean.isOpenScanPay()) {
                    // The Alipay number is not set here; it comes from the Alipay query reply
                    // through updateAliAuthView.
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setText(bean?.wxMrchNo ?: "")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByUnion).setText(
                        bean?.chnMrchNo ?: ""
                    )

                } else {
                    // When scan pay is not open, all three channels show the same failure text
                    // with gray icons and error-colored text.
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByAli).setText("开通失败")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setText("开通失败")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByUnion).setText("开通失败")
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByAli).setLeftIcon(requireContext().getDrawable(R.drawable.ic_pay_channel_ali_gray))
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByAli).setTextColor(requireContext().getColor(R.color.txt_color_error))
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setLeftIcon(requireContext().getDrawable(R.drawable.ic_pay_channel_wx_gray))
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setTextColor(requireContext().getColor(R.color.txt_color_error))
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByUnion).setLeftIcon(requireContext().getDrawable(R.drawable.ic_pay_channel_union_gray))
                    requireView().findViewById<UIKitFormItemText>(R.id.itemPayByUnion).setTextColor(requireContext().getColor(R.color.txt_color_error))
                }
                // The initial bank-card state comes from MrchInfo. updateUnionBankView can redraw
                // it later from a fee reply.
                setOpenBankCardTrade(mrchInfo?.openBankCardTrade == "1")
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemPayChannelTitle).visibility = View.GONE
                requireView().findViewById<UIKitFormGroup>(R.id.groupPayChannel).visibility = View.GONE
            }
        }
        if (bean != null) {
            // The payment merchant number row is shown only when chnMrchNo is non-empty.
            if (bean.chnMrchNo.isNullOrEmpty()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemPaymentMrchNo).visibility = View.GONE
            } else {
                requireView().findViewById<UIKitFormItemText>(R.id.itemPaymentMrchNo).visibility = View.VISIBLE
                requireView().findViewById<UIKitFormItemText>(R.id.itemPaymentMrchNo).setText(bean.chnMrchNo)
            }

            // 渲染微信授权状态
            if (Constants.KEY_IS_OPEN_WECHAT_AUTH) {
                updateWeChatAuthorizationStatus()
            } else {
                // With the WeChat flag off, the WeChat section and its hint stay hidden whatever
                // the merchant status is.
                requireView().findViewById<UIKitFormGroup>(R.id.layout_weChat_auth).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tvHint).visibility = View.GONE
            }
        }
    }


    /**
     * Resets the message, the commit button and the operate row before branching, as the Alipay
     * view does. The message text is always filled in but becomes visible only for FAIL.
     */
    private fun handleWxAuthStatusForView(weChatAuthorizationStatus: String, wxApplyMsg: String?) {
        requireView().findViewById<TextView>(R.id.tvWxAuthStatus)?.apply {
            text = WXAuthStatus.getStatus(weChatAuthorizationStatus).desc
        }
        requireView().findViewById<TextView>(R.id.tv_weChat_authorization_msg).apply {
            text = wxApplyMsg
            visibility = View.GONE
        }
        requireView().findViewById<UIKitFormItemText>(R.id.itemPayByWeiChat).setText(mrchInfo?.wxMrchNo ?: "")
        requireView().findViewById<TextView>(R.id.tv_wx_auth_commit).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.wxLineOperate).visibility = View.GONE

        if (weChatAuthorizationStatus == WXAuthStatus.UN_COMMIT.code) {
            requireView().findViewById<ImageView>(R.id.imgWXAuthStatus).setImageResource(R.drawable.ic_auth_un_commit)
            if (mrchInfo != null && !mrchInfo!!.isSameSettleBranch()) {
                requireView().findViewById<TextView>(R.id.tv_wx_auth_commit).visibility = View.VISIBLE
            }
            // The label is set even when the settle-branch check keeps the button hidden.
            requireView().findViewById<TextView>(R.id.tv_wx_auth_commit).text =
                "提交申请"
            requireView().findViewById<TextView>(R.id.tvWxAuthStatus)
                ?.setTextColor(requireContext().getColorStateList(R.color.txt_auth_un_commit))
        } else if (weChatAuthorizationStatus == WXAuthStatus.FAIL.code) {
            requireView().findViewById<ImageView>(R.id.imgWXAuthStatus).setImageResource(R.drawable.ic_auth_fail)
            requireView().findViewById<TextView>(R.id.tvWxAuthStatus)
                ?.setTextColor(requireContext().getColorStateList(R.color.txt_auth_fail))
            requireView().findViewById<TextView>(R.id.tv_weChat_authorization_msg).visibility =
                View.VISIBLE
            if (mrchInfo != null && !mrchInfo!!.isSameSettleBranch()) {
                requireView().findViewById<LinearLayout>(R.id.wxLineOperate).visibility = View.VISIBLE
            }
        } else if (weChatAuthorizationStatus == WXAuthStatus.SUCCESS.code) {
            requireView().findViewById<ImageView>(R.id.imgWXAuthStatus).setImageResource(R.drawable.ic_auth_success)
            requireView().findViewById<TextView>(R.id.tvWxAuthStatus)
                ?.setTextColor(requireContext().getColorStateList(R.color.txt_auth_success))
        } else if (weChatAuthorizationStatus == WXAuthStatus.AUTH.code) {
            requireView().findViewById<ImageView>(R.id.imgWXAuthStatus).setImageResource(R.drawable.ic_auth)
            requireView().findViewById<TextView>(R.id.tvWxAuthStatus)
                ?.setTextColor(requireContext().getColorStateList(R.color.txt_auth))
        } else if (weChatAuthorizationStatus == WXAuthStatus.TO_BE_CONFIRM.code) {
            // Unlike the Alipay view, the view-code button here also requires a loaded mrchInfo
            // whose settle branch differs.
            if (mrchInfo != null && !mrchInfo!!.isSameSettleBranch()) {
                requireView().findViewById<TextView>(R.id.tv_wx_auth_commit).visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_wx_auth_commit).text =
                "查看认证码"
            requireView().findViewById<TextView>(R.id.tvWxAuthStatus)
                ?.setTextColor(requireContext().getColorStateList(R.color.txt_auth_to_be_config))
            requireView().findViewById<ImageView>(R.id.imgWXAuthStatus)
                .setImageResource(R.drawable.ic_auth_un_sure)
        }
        // The listener is rebound on every redraw and decides at tap time from wxAuthRespParam,
        // not from the status drawn by this call.
        requireView().findViewById<TextView>(R.id.tv_wx_auth_commit).onClick {
            if (wxAuthRespParam?.authStatus == WXAuthStatus.TO_BE_CONFIRM.code) {
                // This title matches neither service-QR title in showDialog, so the dialog shows
                // wxAuthPicUrl.
                showDialog("确认码")
            } else {
                // Submit replies go through weChatAuthorizationStatusUpdated, which stores the
                // reply and redraws through this method.
                wxAuthService?.submitApply(mrchNo) { weChatAuthorizationStatusUpdated(it) }
            }
        }
        // 提交申请请求
        requireView().findViewById<TextView>(R.id.tv_weChat_resubmit).onClick {
            wxAuthService?.submitApply(mrchNo) { weChatAuthorizationStatusUpdated(it) }
        }
    }

    /**
     * 根据商户状态显示微信授权信息
     */
    private fun updateWeChatAuthorizationStatus() {
        // Uses the same STATU_CHECK_SUCC gate as the Alipay section, and queries only when the
        // section is shown.
        if (mrchBean?.mrchStatus == MrchStatus.STATU_CHECK_SUCC.code) {
            requireView().findViewById<UIKitFormGroup>(R.id.layout_weChat_auth).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvHint).visibility = View.VISIBLE
            updateWXAuthStatus()
        } else {
            requireView().findViewById<UIKitFormGroup>(R.id.layout_weChat_auth).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvHint).visibility = View.GONE
        }
    }


    /**
     * Assigned in showselecterdialog before the sheet is built.
     */
    lateinit var mList: Array<String>
    /**
     * In shareOrSave, only a DO_NEXT equal to DO_SHARE shares; DO_ADD and any other value save.
     */
    internal val DO_ADD = "Add"
    internal val DO_SHARE = "Share"
    internal var DO_NEXT = DO_ADD
    /**
     * If it is still null when permission is granted, nothing is saved or shared.
     */
    var viewBitmap: Bitmap? = null

    /** Keeps a copy of what the view shows (the dialog's QR code) for saving or sharing. */
    internal fun setViewBitmap(view: View?) {
        viewBitmap = view?.let { ImageUtil.getViewBitmap(it) }
    }
    /**
     * onRequestPermissionsResult compares against this code to pick out the storage request.
     */
    private val WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1001
    /**
     * Every row runs the same action: the tapped index is ignored, so whether the image is saved
     * or shared depends on DO_NEXT, not on the chosen entry.
     */
    internal fun showselecterdialog() {
        mList = resources.getStringArray(R.array.arr_sure_type)
        val sheet1 = ArrayListSheetDialogFragment<String>()
        sheet1.addNegativeButton()
        sheet1.setData(mList.toList())
        sheet1.itemClickListener =
            { dialog: ActionSheetDialogFragment, _: Int ->
                requestPermissions()
                dialog.dismiss()
            }
        sheet1.setOnDismissListener { }
        sheet1.show(this@MerchantInfoIncomeMsgFragment.childFragmentManager, "sheet")
    }


    /**
     * This overload takes no arguments, so the two-argument call inside resolves to the framework
     * Fragment.requestPermissions, not to this method.
     */
    internal fun requestPermissions() {
        if (ContextCompat.checkSelfPermission(
                this@MerchantInfoIncomeMsgFragment.requireActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            // 请求权限
            this@MerchantInfoIncomeMsgFragment.requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_EXTERNAL_STORAGE_REQUEST_CODE
            )
        } else {
            // 已经有了权限，可以进行保存操作
            viewBitmap?.let { shareOrSave(it) }
        }
    }

    /**
     * If the storage request was granted, this re-runs requestPermissions so the pending bitmap
     * is saved or shared; if denied, nothing more happens.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions:  Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. grantResults is empty when the request is cancelled,
        // and the isNotEmpty test guards that index. Calling requestPermissions again, now that
        // access is granted, reaches shareOrSave.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestPermissions()
        }
    }

    /**
     * Sharing first inserts the bitmap into MediaStore to obtain a content URI for ACTION_SEND; a
     * null path ends with a failure toast. Saving treats a null or empty result from
     * ImageUtil.saveImage as failure.
     */
    private fun shareOrSave(bitmap:  Bitmap) {
        if (TextUtils.equals(DO_NEXT, DO_SHARE)) {
            val path =
                MediaStore.Images.Media.insertImage(
                    requireActivity().contentResolver,
                    bitmap,
                    null,
                    null
                )
            if (path == null) {
                ToastUtils.toast("图片保存失败")
                return
            }
            val uri = Uri.parse(path)
            val it = Intent()
            it.action = Intent.ACTION_SEND
            it.type = "image/*"
            it.putExtra(Intent.EXTRA_STREAM, uri)
            val shareIntent = Intent.createChooser(it, "分享")
            startActivity(shareIntent)
        } else {
            val isSave =
                ImageUtil.saveImage(requireContext(), bitmap, 1)
            ToastUtils.toast(if (isSave.isNullOrEmpty()) "图片保存失败" else "图片保存成功")
        }
    }

    /**
     * Before any Alipay reply, an empty AliAuthRespParam stands in, so every field falls back to
     * an empty string. true selects aliSrvPicUrl and the registration tip; false selects
     * aliAuthPicUrl and the confirmation tip.
     */
    internal fun showAliAuthServiceDialog(isServiceRegister :Boolean){
        val aliAuthRespParam1 = aliAuthRespParam ?: AliAuthRespParam()
        val title = if (isServiceRegister) "支付宝服务商二维码" else  "支付宝商户授权码"
        val url = (if (isServiceRegister) (aliAuthRespParam1.aliSrvPicUrl) else (aliAuthRespParam1.aliAuthPicUrl)) ?: ""
        // The tip names mrchIdName, while showAuthDialog displays mrchName in the dialog's name
        // field.
        val merchantName = mrchInfo?.mrchIdName ?: ""
        val corpTip = "请${merchantName}${if (isServiceRegister) "使用本人支付宝扫描以上小程序二维码完成商家注册" else "使用本人已绑卡支付宝扫描以上小程序二维码确认支付宝商家信息"}"
        val subMrchNo =aliAuthRespParam1.aliShopCode ?: ""
        val subMrchNoShow = "支付宝子商户号：${ aliAuthRespParam1.aliShopCode ?: ""}"
        showAuthDialog(title, url, subMrchNo, subMrchNoShow,corpTip)
    }

    /**
     * The dialog cannot be dismissed by touching outside it; only the close icon dismisses it. The
     * long-press handler on the image and the share icon's handler both receive the dialog, this
     * fragment and the same values.
     */
    private fun showAuthDialog(title: String, url: String, subMrchNo: String, subMrchNoShow: String, corpTip: String? = null) {
        val merchantName = mrchInfo?.mrchName ?: ""
        CustomDialogFragment().let {
            it.setResStyleTheme(R.style.custom_dialog_fragment)
            it.setResLayout(R.layout.dialog_wechat_confirm_code)
            it.setCancelTouchOut(false)
            it.setViewText(R.id.dialog_title, title)
            it.setViewImage(R.id.im_wechat, url)
            it.setViewText(R.id.tv_merchant_name, merchantName)
            it.setViewText(R.id.tv_sub_merchant_no, subMrchNoShow)
            it.setViewText(R.id.tv_corp_tip, corpTip ?: "")
            it.addViewOnclick(R.id.im_close) { _ -> it.dismiss() }
            it.setWechatOnLongClickListener(AuthDialogAddAction(it, this, title, url, merchantName, subMrchNoShow, corpTip, subMrchNo))
            it.addViewOnclick(R.id.tv_sub_merchant_no) {
                // Copies the bare subMrchNo, not the labelled subMrchNoShow text shown in the
                // view.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", subMrchNo))
                ToastUtils.toast("复制成功")
            }
            it.addViewOnclick(R.id.im_wechat_shar, AuthDialogShareClickHandler(it, this, title, url, merchantName, subMrchNoShow, corpTip, subMrchNo))
            it.show(childFragmentManager, "CustomDialogFragment")
        }
    }

    /**
     * Both service titles map to the service-provider QR and wxSrvPicUrl; any other text gets the
     * confirmation title and wxAuthPicUrl. For example, showDialog("手动处理授权申请单") opens a dialog
     * titled "服务商二维码".
     */
    fun showDialog(text: String) {
        val isSvrQr = TextUtils.equals(text, "手动处理授权申请单") || TextUtils.equals(text, "服务商二维码")
        val dialogTitle = if (isSvrQr) {
            "服务商二维码"
        } else {
            "确认码"
        }

        val url: String = if (isSvrQr) {
            mrchInfo?.wxSrvPicUrl ?: ""
        } else {
            mrchInfo?.wxAuthPicUrl ?: ""
        }
        val subMrchNoShow = "微信子商户号：${mrchInfo?.wxMrchNo ?: ""}"
        val merchantName = mrchInfo?.mrchIdName ?: ""
        val corpTip = "请${merchantName}${if (isSvrQr) "使用本人微信扫描以上小程序二维码完成商家注册" else "使用本人已绑卡微信描以上小程序二维码确认微信商家信息"}"
        val subMrchNo = mrchInfo?.wxMrchNo ?: ""
        showAuthDialog(dialogTitle, url, subMrchNo, subMrchNoShow, corpTip)
    }
}
