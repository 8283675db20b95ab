/*
 * Edits an existing merchant's registration data across up to five ViewPager pages: main, ID
 * holder, settlement, settlement method and fee. initView picks which pages appear from the
 * merchant's channel, whether it has a first report time, and the tab passed in the intent.
 * Submitting gathers each page's input into the shared inComeBean.merchReqBean and checks only the
 * pages relevant to tabPos. Pending photos are uploaded before the data is sent. A successful
 * submit may require an e-contract signature, whose status is polled on a Timer after the sign
 * screen returns; captured images can trigger OCR, and its results are pushed back into the
 * matching page.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ChannelEnum.Companion.isHK
import com.alberix.huilaidian.nagent.common.ChannelEnum.Companion.isKDB
import com.alberix.huilaidian.nagent.common.ChannelEnum.Companion.isLKL
import com.alberix.huilaidian.nagent.common.ImageRemarkKey.Companion.REMARK_IMG_CRY_ID_CARD_BACK
import com.alberix.huilaidian.nagent.common.ImageRemarkKey.Companion.REMARK_IMG_CRY_ID_CARD_FRONT
import com.alberix.huilaidian.nagent.common.ImageRemarkKey.Companion.REMARK_IMG_LICENSE
import com.alberix.huilaidian.nagent.common.ImageRemarkKey.Companion.REMARK_IMG_SETTLE_ACC_BANK_CARD
import com.alberix.huilaidian.nagent.common.ImageRemarkKey.Companion.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK
import com.alberix.huilaidian.nagent.common.ImageRemarkKey.Companion.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT
import com.alberix.huilaidian.nagent.common.MerchantTabPos
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.common.isOcrLicense
import com.alberix.huilaidian.nagent.ta.updateOcrInfoRSp
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputStoreDeviceInfoPresenter
import com.alberix.huilaidian.nagent.ui.adapter.FragmentViewAdapter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleDataView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify.ModifyMerchantBaseInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify.ModifyMerchantFeeFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify.ModifyMerchantIdInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.modify.ModifyMerchantSettleInfoFragment
import com.alberix.huilaidian.nagent.ui.interfaces.AppBarStateChangeListener
import com.alberix.huilaidian.nagent.ui.widget.NagentViewPager
import com.alberix.huilaidian.nagent.ui.widget.dialog.econtract.EContractDialog
import com.alberix.huilaidian.nagent.ui.widget.listener.OnSureListener
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.RxBus
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.send
import java.util.Timer
import kotlin.jvm.internal.Ref
import kotlin.concurrent.thread
import net.welvenia.android.uikit.button.UIKitCommonButton

/**
 * Activity behind the modify screen; it also serves as the SettleDataView for the presenters and
 * fragments it hands itself to. inComeBean, mModifyPresenter and the submit helpers come from
 * ModifyBaseActivity; this class supplies page layout, validation routing, OCR dispatch and e-sign
 * handling.
 */
class ModifyMerchantInfoActivity : ModifyBaseActivity(), SettleDataView {

    /**
     * The five page fragments are created once in initView and reused when building fragmentList,
     * so these references and the pages in the pager are the same instances; a fragment not added
     * to fragmentList still exists here but is never shown.
     */
    private var modifyMerchantBaseInfoFragment: ModifyMerchantBaseInfoFragment? = null
    private var modifyMerchantIdInfoFragment: ModifyMerchantIdInfoFragment? = null
    private var modifyMerchantSettleInfoFragment: ModifyMerchantSettleInfoFragment? = null
    private var modifyMerchantFeeFragment: ModifyMerchantFeeFragment? = null
    private var modifySettleWayFragment: ModifySettleWayFragment? = null
    /**
     * Created in initView with this activity as its view.
     */
    private lateinit var feePresenter: InputStoreDeviceInfoPresenter
    /**
     * Ordered list of pages shown in the pager; its order must match the titles list handed to
     * FragmentViewAdapter, since the adapter pairs them by index.
     */
    private var fragmentList: MutableList<Fragment>? = null
    /**
     * Merchant summary read from the "KEY_MERCHANT_BEAN" extra; its channelProtocol and
     * firstReportTime decide the page layout and the modifyMrchType rules.
     */
    var mrchBean: MrchantBean? = null
    /**
     * Fee request taken from the fee page's getAdditionInfo on each submit or draft save, then
     * patched with settlement-method values before it is attached to the request.
     */
    var feeBean: InputDeviceInfoBean? = null
    /**
     * Fee response read again from the "KEY_MERCHANT_FEE" extra on every submit; only its
     * channelCode is copied into the fee request.
     */
    var feeInfo:MrchFeeRspBody?=null

    override fun getLayoutId() = R.layout.activity_modify_merchant_info
    override fun getTitleId() = R.string.comm_update_merchant_info

    /**
     * Set once a modify response reports that an electronic signature is still pending;
     * onActivityResult starts status polling only while this is true.
     */
    var needQueryESign = false
    /**
     * Contract number from the modify response; it is kept for the signature status polling.
     */
    internal var contractNo: String? = null

    /**
     * 收集各子页面的输入信息
     */
    private fun getInputValues(): Boolean {

        // Each page writes its own fields into the shared request; a page whose fragment reference
        // is null is skipped by the safe call.
        modifyMerchantBaseInfoFragment?.getInputMerchantInfo()

        modifyMerchantIdInfoFragment?.getInputMerchantInfo()

        modifyMerchantSettleInfoFragment?.getInputValue(inComeBean.merchReqBean)

        // Always returns true; callers still AND it with the page checks, so validation failures
        // come only from checkValues.
        return true
    }

    @SuppressLint("HandlerLeak")
    internal val handler = ModifyMerchantInfoHandler(this)
    /**
     * Saves the current edits as a draft instead of submitting them; it is reached from the back
     * dialog for channels other than LKL and KDB. It collects and validates input the same way
     * gotoModifyMerchantInfo does, but without setting additionalInfo or the modify-type code.
     */
    private fun gotoDraft(merchReqBean: MrchRegReqBean?) {

        val inputValues = getInputValues()

        val additionInfo: Pair<Boolean, InputDeviceInfoBean>? =
            modifyMerchantFeeFragment?.getAdditionInfo()

        // This local feeInfo (from the settlement-method page) shadows the property; lines below
        // read settlement time type and service fee from it, while channelCode comes from the
        // property refreshed from the intent.
        val feeInfo = modifySettleWayFragment?.getFeeInfo()

        feeBean = additionInfo?.second
        this@ModifyMerchantInfoActivity.feeInfo = intent.getParcelableExtra("KEY_MERCHANT_FEE")
        feeBean?.reqBean?.settAccTimeType = feeInfo?.reqBean?.settAccTimeType
        feeBean?.reqBean?.settAccTimeServiceFee = feeInfo?.reqBean?.settAccTimeServiceFee
        feeBean?.reqBean?.channelCode = this.feeInfo?.channelCode

        // Only the page being edited is checked. For example, tabPos TAB_FEE uses just the fee
        // page's boolean, and a missing fee fragment counts as false; any other tab (TAB_ALL)
        // requires all three checks to pass.
        val checkValues = when (tabPos.tabIndex) {
            MerchantTabPos.TAB_MAIN.tabIndex -> checkValue(inComeBean.merchReqBean)
            MerchantTabPos.TAB_MRCH_ID.tabIndex -> checkValue(inComeBean.merchReqBean)
            MerchantTabPos.TAB_SETTLE.tabIndex -> checkValue(inComeBean.merchReqBean)
            MerchantTabPos.TAB_FEE.tabIndex -> additionInfo?.first ?: false
            MerchantTabPos.TAB_SETTLE_WAY.tabIndex -> feeInfo?.checkSettleFee ?: false
            else -> {
                // For a full edit the modify type is cleared to null before the draft is saved.
                merchReqBean?.modifyMrchType = null
                checkValue(inComeBean.merchReqBean) && (additionInfo?.first
                    ?: false) && (feeInfo?.checkSettleFee ?: false)
            }
        }

        if (inputValues && checkValues) {
            // The toast and finish run only in the success callback, so a failed save leaves the
            // screen open with its edits.
            merchantInfoDraft {
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
                finish()
            }
        }

    }

    /**
     * Called after a captured image is placed into its slot. It sets isNextOcr, which gotoOcr
     * later checks before querying OCR: the settlement ID card sides, the settlement bank card and
     * the ID holder's card sides always qualify, the business license only when the merchant type
     * allows license OCR, and any other image never does. The submit path is then continued.
     */
    private fun gotoSingleUpImgLoader() {
        when (inComeBean.remarkClick) {
            REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT,
            REMARK_IMG_SETTLE_ACC_ID_CARD_BACK,
            REMARK_IMG_SETTLE_ACC_BANK_CARD,
            REMARK_IMG_CRY_ID_CARD_BACK,
            REMARK_IMG_CRY_ID_CARD_FRONT -> {
                inComeBean.isNextOcr = true
            }
            REMARK_IMG_LICENSE -> {
                inComeBean.isNextOcr = inComeBean.merchReqBean?.mrchType.isOcrLicense()
            }
            else -> inComeBean.isNextOcr = false
        }

        // Runs after isNextOcr is set, so the later upload and OCR step sees the decision made
        // above.
        addSubmitPath()
    }


    /**
     * 往下一步(修改商户信息)
     * 还有图片需要上传时先走上传流程，否则直接提交修改商户信息
     */
    private fun upLoadImageFile() {
        // If any photo in photoImgList still needs uploading, the upload path runs first;
        // otherwise the request is submitted directly with inComeBean.merchReqBean.
        if (isNeedUpdatePhotoImage(inComeBean.photoImgList)) {
            addSubmitPath()
        } else {
            gotoModifyMerchantInfo(inComeBean.merchReqBean)
        }
    }

    /**
     * Handles a successful modify response. The income log number is always stored on the request
     * first. If useESign is "1" and esignStatus is "0", a signature is still required: the H5 page
     * or the in-app contract dialog is shown and the final submitMrch is deferred. Otherwise
     * submitMrch runs at once with the same tab.
     */
    private fun incomeAdditionSucess(info: AdditionalRsp) {
        inComeBean.merchReqBean?.incomLogNo = info.incomLogNo

        if (info.useESign == "1" && info.esignStatus == "0") {
            needQueryESign = true
            contractNo = info.cntNo
            // isH5ESign decides between the web signing page (esignH5Url) and the contract dialog
            // (esignUrl).
            if (info.isH5ESign()) {
                showH5ESign(info.esignH5Url)
            } else {
                showEContractDialog(
                    inComeBean.merchReqBean,
                    info.esignUrl,
                    info.incomLogNo,
                    info.mrchNo
                )
            }

        } else {
            submitMrch(info.incomLogNo, info.mrchNo, tabPos)
        }
    }

    /**
     * Shows the in-app contract dialog for the current request; the final submitMrch call runs
     * only when the user confirms in it.
     */
    private fun showEContractDialog(mrchRegBean: MrchRegReqBean?, esignUrl: String?,incomLogNo: String?,
    mrchNo: String?) {
        val dialogFragment = EContractDialog(mrchRegBean, esignUrl).setOnSureListener(object :
            OnSureListener {
            override fun onSure() {
                submitMrch(incomLogNo,mrchNo, tabPos)
            }
        })
        dialogFragment.show(supportFragmentManager, "showEContractDialog")
    }

    /**
     * Timer that polls e-sign status; at most one is kept, because timeCancel runs before a new
     * one is created and again on destroy.
     */
    var timer: Timer? = null
    /**
     * Cancels and drops the current polling timer; calling it with no timer does nothing.
     */
    internal fun timeCancel() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }

    }

    /**
     * Fills the header: store name, a merchant-type icon (any type not listed gets the generic
     * icon), merchant number and organisation name. It also sets a time label and then broadcasts
     * inComeBean to the child pages. It reads mrchBean, so initView must assign mrchBean before
     * calling it.
     */
    private fun updateMerchantInfoView(merchReqBean: MrchRegReqBean?) {
        merchReqBean?.run {

            findViewById<TextView>(R.id.tvDetMerchantName)?.text = storeName ?: ""
            findViewById<ImageView>(R.id.imgMrchType).setImageResource(
                when (mrchType) {
                    MrchType.TYPE_SMALL -> R.drawable.ic_mrch_type_small
                    MrchType.TYPE_PERSON -> R.drawable.ic_mrch_type_person
                    MrchType.TYPE_COMPANY -> R.drawable.ic_mrch_type_company
                    MrchType.TYPE_GOVERMENT -> R.drawable.ic_mrch_type_government
                    else -> R.drawable.ic_mrch_type_other
                }
            )

            findViewById<TextView>(R.id.tvDetMerchantNo).text = getString(R.string.merchant_no, mrchNo)
            findViewById<TextView>(R.id.tvDetOrgName).text = getString(R.string.org_name, orgName?:"")

            // A merchant with no first report time shows its registration time, converted from
            // yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss, or an empty time if none is given; otherwise
            // the first audit time is shown as stored.
            val tvDetFirCheckTime = if (this@ModifyMerchantInfoActivity.mrchBean?.firstReportTime.isNullOrEmpty()) {
                val dateString = this@ModifyMerchantInfoActivity.mrchBean?.mrchRegTime
                val time = if (!dateString.isNullOrEmpty()) {
                    DateUtil.changeTimeFormat(
                        "yyyyMMddHHmmss",
                        "yyyy-MM-dd HH:mm:ss",
                        dateString
                    )
                } else {
                    ""
                }
                "提交时间：$time"
            } else {
                "首次审核：${this@ModifyMerchantInfoActivity.mrchBean?.firstReportTime}"
            }
            findViewById<TextView>(R.id.tvDetFirCheckTime).text = tvDetFirCheckTime
        }

        // Runs after the header is filled, outside the null check, so the broadcast happens even
        // when the request bean is null.
        updateChildFragmentView()
    }

    /**
     * 用 OCR 识别结果更新对应的页面
     */
    internal fun updateOcrInfoView(ocrRspParam: OcrInfoRspParam, ocrOfBasic: Boolean) {
        updateOcrInfoRSp(ocrRspParam, ocrRspBean, inComeBean.isSetAcc)
        if (ocrOfBasic) {

            // Only pages actually in the pager are visited, so with a single-page layout (for
            // example HK with only the settlement tab) basic OCR updates no page.
            fragmentList?.forEach {
                if (it is ModifyMerchantBaseInfoFragment) {
                    it as BaseFragment
                    println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
                    // A latch count of zero lets the update run on the spot. Otherwise the update
                    // is handed to a new background thread running UpdateBaseInfoOcr with this
                    // fragment and result, so this method does not block.
                    if (it.countDownLatch.count.toInt() == 0) {
                        it.updateOcrInfo(ocrRspParam)
                    } else {
                        thread(
                            block = UpdateBaseInfoOcr(
                                it,
                                ocrRspParam
                            )
                        )
                    }
                } else if (it is ModifyMerchantIdInfoFragment) {
                    it as BaseFragment
                    println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
                    // Same latch rule as the base page, with UpdateIdInfoOcr doing the deferred
                    // update.
                    if (it.countDownLatch.count.toInt() == 0) {
                        it.updateOcrInfo(ocrRspParam)
                    } else {
                        thread(
                            block = UpdateIdInfoOcr(
                                it,
                                ocrRspParam
                            )
                        )
                    }
                }
            }

        } else {
            // The settlement page is reached through its field rather than fragmentList, so it is
            // used whenever the reference is non-null; a nonzero latch defers the update to a
            // thread running WaitViewCreatedOcrUpdate.
            modifyMerchantSettleInfoFragment?.run {
                println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                if (countDownLatch.count.toInt() == 0) {
                    modifyMerchantSettleInfoFragment?.updateOcrInfo(ocrRspParam)
                } else {
                    thread(
                        block = WaitViewCreatedOcrUpdate(
                            this,
                            ocrRspParam
                        )
                    )
                }
            }
        }
    }

    /**
     * Callback after an image is picked or captured: the bitmap is placed into the photo slot
     * matching remarkClick, and then the OCR decision and submit path follow.
     */
    override fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
        updatePhotoImageView(inComeBean.remarkClick, bitmap, picLoadType, inComeBean.photoImgList)
        gotoSingleUpImgLoader()
    }

    /**
     * Main submit path. It gathers page input, attaches fee and settlement-method data as
     * additionalInfo, and sets the modify-type code from tabPos, which is blanked for non-HK
     * channels. It checks only the pages for tabPos, then hands off to NextSubmitFunc. The result
     * comes back through modifyMrchSuccess.
     */
    override fun gotoModifyMerchantInfo(merchReqBean: MrchRegReqBean?) {
        val inputValues = getInputValues()
        val additionInfo: Pair<Boolean, InputDeviceInfoBean>? =
            modifyMerchantFeeFragment?.getAdditionInfo()

        val feeInfo = modifySettleWayFragment?.getFeeInfo()
        feeBean = additionInfo?.second
        this@ModifyMerchantInfoActivity.feeInfo = intent.getParcelableExtra("KEY_MERCHANT_FEE")
        feeBean?.reqBean?.settAccTimeType = feeInfo?.reqBean?.settAccTimeType
        feeBean?.reqBean?.settAccTimeServiceFee = feeInfo?.reqBean?.settAccTimeServiceFee
        feeBean?.reqBean?.channelCode = this.feeInfo?.channelCode

        // The merchReqBean argument is inComeBean.merchReqBean when called from upLoadImageFile,
        // so these writes and the blanking on the next lines act on the same object.
        merchReqBean?.additionalInfo = feeBean?.reqBean
        merchReqBean?.modifyMrchType = tabPos.code
        if (!mrchBean?.channelProtocol.isHK()) {
            inComeBean.merchReqBean!!.modifyMrchType = ""//非HK渠道，modifyMrchType传空
        }

        // Same check routing as gotoDraft. For TAB_SETTLE, only checkValue runs; for
        // TAB_SETTLE_WAY, only checkSettleFee; for TAB_ALL, the modify type is reset to null and
        // all three must pass.
        val checkValues = when (tabPos) {
            MerchantTabPos.TAB_MAIN,
            MerchantTabPos.TAB_MRCH_ID,
            MerchantTabPos.TAB_SETTLE -> checkValue(inComeBean.merchReqBean)

            MerchantTabPos.TAB_FEE -> additionInfo?.first ?: false
            MerchantTabPos.TAB_SETTLE_WAY -> feeInfo?.checkSettleFee ?: false
            else -> {
                // For a full edit this null overrides the empty string set just above for non-HK
                // channels.
                merchReqBean?.modifyMrchType = null//全部修改
                checkValue(inComeBean.merchReqBean) && (additionInfo?.first
                    ?: false) && (feeInfo?.checkSettleFee ?: false)
            }
        }

        // Built before the checks; it is invoked only when input collection and the page checks
        // both pass, so a failed check sends nothing.
        val submit = NextSubmitFunc(this@ModifyMerchantInfoActivity)
        if (inputValues && checkValues) {

            // 修改法人信息，且 isSettSameMrch、settBankAccType 均为 "1" 时，需校验法人信息的商户
            if (tabPos == MerchantTabPos.TAB_MRCH_ID
                && inComeBean.merchReqBean?.isSettSameMrch == "1"
                && (inComeBean.merchReqBean?.settBankAccType ?: "") == "1") {
                mrchBean?.let { m ->
                    if (m.needCheckMrchIdInfo() && oldMrchIdInfoHash.isNotEmpty()) {
                        submit("0")
                        return
                    }
                }
            }
            submit("0")

        }

    }


    /**
     * Builds and sends an OCR query for the image identified by key. The license and the ID
     * holder's card sides ask for super resolution, while settlement ID cards and the bank card do
     * not. ID cards send side "0" for FRONT keys and "1" for BACK keys. isSetAcc is set true for
     * settlement ID cards and false for the holder's, and it is left unchanged for other keys.
     */
    override fun gotoOcr(key: Int, imgePicId: String?, merPicType: String?) {
        var cardType: String? = null
        var cardSide: String? = null
        var superResolution = false

        when (key) {
            REMARK_IMG_LICENSE -> {
                superResolution = true
                cardType = CardType.BUSINESS_CARD.type
            }
            REMARK_IMG_CRY_ID_CARD_FRONT -> {
                inComeBean.isSetAcc = false
                superResolution = true
                cardType = CardType.ID_CARD.type
                cardSide = "0"
            }
            REMARK_IMG_CRY_ID_CARD_BACK -> {
                inComeBean.isSetAcc = false
                cardType = CardType.ID_CARD.type
                superResolution = true
                cardSide = "1"
            }
            REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT -> {
                inComeBean.isSetAcc = true
                cardType = CardType.ID_CARD.type
                cardSide = "0"
            }
            REMARK_IMG_SETTLE_ACC_ID_CARD_BACK -> {
                inComeBean.isSetAcc = true
                cardType = CardType.ID_CARD.type
                cardSide = "1"
            }
            REMARK_IMG_SETTLE_ACC_BANK_CARD -> {
                cardType = CardType.BANK_CARD.type
            }
            else -> {

            }
        }
        // Stops for any key without a card type, and whenever gotoSingleUpImgLoader ruled out OCR
        // for the image.
        if (cardType.isNullOrEmpty() || !inComeBean.isNextOcr) return
        // The params setter and callback both get this activity and the key, so the response can
        // be mapped back to the right page; if the presenter is null no query is made.
        mModifyPresenter?.ocrInfoQuery(
            OcrInfoReqParamsSetter(cardType, cardSide, this, key, imgePicId, merPicType),
            merPicType,
            OcrInfoCallback(superResolution, this, key, imgePicId, merPicType)
        )

    }

    private fun updateChildFragmentView() {
        // Pushes the whole shared inComeBean over RxBus so the pages can refresh from it.
        RxBus.instance(this).send(inComeBean)
    }

    /**
     * Modify-type codes of the pages in the pager, in page order; for a merchant without a first
     * report time it is left empty.
     */
    var modifyMrchTypeList: MutableList<String> = mutableListOf()
    /**
     * Which tab the caller asked to edit, read from "POSITION_NAME"; TAB_ALL when the extra is
     * absent. It drives page selection, validation and the modify-type code.
     */
    internal var tabPos = MerchantTabPos.TAB_ALL
    /**
     * MD5 of the ID holder data taken before editing, stored only when the merchant needs an
     * ID-info check; empty otherwise.
     */
    private var oldMrchIdInfoHash = ""
    /**
     * Order matters here. The request and merchant beans are read from the intent before
     * updateMerchantInfoView uses them. The fragments exist before any are added to fragmentList.
     * The adapter is set before the tab layout is bound and before setCurrentItem.
     */
    override fun initView() {
        super.initView()

        inComeBean.merchReqBean = Gson().fromJson(
            intent.getStringExtra("MrchRegReqBean"),
            MrchRegReqBean::class.java
        )
        mrchBean = intent.getParcelableExtra("KEY_MERCHANT_BEAN")
        inComeBean.firstReportTime = mrchBean?.firstReportTime
        fragmentList = ArrayList()
        feePresenter = InputStoreDeviceInfoPresenter(this)
        modifyMerchantBaseInfoFragment = ModifyMerchantBaseInfoFragment()
        modifyMerchantIdInfoFragment = ModifyMerchantIdInfoFragment()
        modifyMerchantSettleInfoFragment = ModifyMerchantSettleInfoFragment()
        modifyMerchantFeeFragment = ModifyMerchantFeeFragment()
        modifySettleWayFragment = ModifySettleWayFragment()

        tabPos = MerchantTabPos.fromTabIndex(
            intent.getIntExtra(
                "POSITION_NAME",
                MerchantTabPos.TAB_ALL.tabIndex
            )
        )

        updateMerchantInfoView(inComeBean.merchReqBean)
        var titles = mutableListOf<String>()
        modifyMrchTypeList.clear()


        // 分渠道处理分类逻辑：1、拉卡拉 2、快电宝 3、HK
        var curTab = when {
            mrchBean?.channelProtocol.isLKL()
                && (mrchBean?.firstReportTime)?.isNotEmpty() == true -> {
                // LKL splits into two layouts: fee editing alone, or the four info pages together.
                when (tabPos.tabIndex) {
                    MerchantTabPos.TAB_MAIN.tabIndex,
                    MerchantTabPos.TAB_MRCH_ID.tabIndex,
                    MerchantTabPos.TAB_SETTLE.tabIndex,
                    MerchantTabPos.TAB_SETTLE_WAY.tabIndex
                    -> {
                        fragmentList?.add(modifyMerchantBaseInfoFragment ?: ModifyMerchantBaseInfoFragment())
                        fragmentList?.add(modifyMerchantIdInfoFragment ?: ModifyMerchantIdInfoFragment())
                        // 需校验法人信息时，保存旧的信息
                        mrchBean?.let { m ->
                            if (m.needCheckMrchIdInfo())
                                // The hash is taken before any page can edit the request, so it
                                // reflects the data as it was when the screen opened.
                                oldMrchIdInfoHash = inComeBean.merchReqBean?.getMrchIdInfoMd5() ?: ""
                        }
                        fragmentList?.add(modifyMerchantSettleInfoFragment ?: ModifyMerchantSettleInfoFragment())
                        fragmentList?.add(modifySettleWayFragment ?: ModifySettleWayFragment())
                        titles = mutableListOf(
                            "主体信息",
                            if (mrchBean?.mrchType == MrchType.TYPE_SMALL) "经营者信息" else "法人信息",
                            "结算信息",
                            "结算方式"
                        )
                        modifyMrchTypeList.addAll(
                            listOf(
                                MerchantTabPos.TAB_MAIN.code,
                                MerchantTabPos.TAB_MRCH_ID.code,
                                MerchantTabPos.TAB_SETTLE.code,
                                MerchantTabPos.TAB_SETTLE_WAY.code
                            )
                        )
                    }
                    MerchantTabPos.TAB_FEE.tabIndex -> {
                        fragmentList?.add(modifyMerchantFeeFragment ?: ModifyMerchantFeeFragment())
                        modifyMrchTypeList.addAll(
                            listOf(
                                MerchantTabPos.TAB_FEE.code
                            )
                        )
                        titles = mutableListOf(
                            "费率信息"
                        )
                    }
                }

                when (tabPos.tabIndex) {
                    MerchantTabPos.TAB_MAIN.tabIndex -> 0
                    MerchantTabPos.TAB_MRCH_ID.tabIndex -> 1
                    MerchantTabPos.TAB_SETTLE.tabIndex -> 2
                    MerchantTabPos.TAB_SETTLE_WAY.tabIndex -> 3
                    MerchantTabPos.TAB_FEE.tabIndex -> 0
                    else -> 0
                }
            }

            mrchBean?.channelProtocol.isKDB()
                    && (mrchBean?.firstReportTime)?.isNotEmpty() == true -> {
                // KDB keeps ID holder editing on its own page; every other tab shows main,
                // settlement, settlement method and fee together.
                when (tabPos.tabIndex) {
                    MerchantTabPos.TAB_MAIN.tabIndex,
                    MerchantTabPos.TAB_SETTLE.tabIndex,
                    MerchantTabPos.TAB_SETTLE_WAY.tabIndex,
                    MerchantTabPos.TAB_FEE.tabIndex -> {
                        fragmentList?.add(modifyMerchantBaseInfoFragment ?: ModifyMerchantBaseInfoFragment())
                        fragmentList?.add(modifyMerchantSettleInfoFragment ?: ModifyMerchantSettleInfoFragment())
                        fragmentList?.add(modifySettleWayFragment ?: ModifySettleWayFragment())
                        fragmentList?.add(modifyMerchantFeeFragment ?: ModifyMerchantFeeFragment())
                        titles = mutableListOf(
                            "主体信息",
                            "结算信息",
                            "结算方式",
                            "费率信息"
                        )
                        modifyMrchTypeList.addAll(
                            listOf(
                                MerchantTabPos.TAB_MAIN.code,
                                MerchantTabPos.TAB_SETTLE.code,
                                MerchantTabPos.TAB_SETTLE_WAY.code,
                                MerchantTabPos.TAB_FEE.code
                            )
                        )
                    }
                    MerchantTabPos.TAB_MRCH_ID.tabIndex -> {
                        fragmentList?.add(modifyMerchantIdInfoFragment ?: ModifyMerchantIdInfoFragment())
                        // 若修改的是法人信息，则保存旧的信息
                        mrchBean?.let { m ->
                            if (m.needCheckMrchIdInfo())
                                oldMrchIdInfoHash = inComeBean.merchReqBean?.getMrchIdInfoMd5() ?: ""
                        }
                        titles = mutableListOf(
                            if (mrchBean?.mrchType == MrchType.TYPE_SMALL) "经营者信息" else "法人信息"
                        )

                        modifyMrchTypeList.addAll(listOf(MerchantTabPos.TAB_MRCH_ID.code))
                    }
                }

                when (tabPos.tabIndex) {
                    MerchantTabPos.TAB_MAIN.tabIndex -> 0
                    MerchantTabPos.TAB_MRCH_ID.tabIndex -> 0
                    MerchantTabPos.TAB_SETTLE.tabIndex -> 1
                    MerchantTabPos.TAB_SETTLE_WAY.tabIndex -> 2
                    MerchantTabPos.TAB_FEE.tabIndex -> 3
                    else -> 0
                }
            }

            mrchBean?.channelProtocol.isHK()
                    && (mrchBean?.firstReportTime)?.isNotEmpty() == true -> {
                // HK shows only the requested page, so each single-tab branch opens index 0;
                // TAB_ALL shows all five.
                when (tabPos.tabIndex) {
                    MerchantTabPos.TAB_MAIN.tabIndex -> {
                        fragmentList?.add(modifyMerchantBaseInfoFragment ?: ModifyMerchantBaseInfoFragment())
                        titles = mutableListOf("主体信息")

                        modifyMrchTypeList.addAll(listOf(MerchantTabPos.TAB_MAIN.code))
                        0
                    }

                    MerchantTabPos.TAB_MRCH_ID.tabIndex -> {
                        fragmentList?.add(modifyMerchantIdInfoFragment ?: ModifyMerchantIdInfoFragment())
                        titles = mutableListOf(if (mrchBean?.mrchType == MrchType.TYPE_SMALL) "经营者信息" else "法人信息")
                        modifyMrchTypeList.addAll(listOf(MerchantTabPos.TAB_MRCH_ID.code))
                        // 若修改的是法人信息，则保存旧的信息
                        mrchBean?.let { m ->
                            if (m.needCheckMrchIdInfo())
                                oldMrchIdInfoHash = inComeBean.merchReqBean?.getMrchIdInfoMd5() ?: ""
                        }
                        0
                    }

                    MerchantTabPos.TAB_SETTLE.tabIndex -> {
                        fragmentList?.add(modifyMerchantSettleInfoFragment ?: ModifyMerchantSettleInfoFragment())
                        titles = mutableListOf("结算信息")

                        modifyMrchTypeList.addAll(listOf(MerchantTabPos.TAB_SETTLE.code))
                        0
                    }

                    MerchantTabPos.TAB_SETTLE_WAY.tabIndex -> {
                        fragmentList?.add(modifySettleWayFragment ?: ModifySettleWayFragment())
                        titles = mutableListOf("结算方式")

                        modifyMrchTypeList.addAll(listOf(MerchantTabPos.TAB_SETTLE_WAY.code))
                        0
                    }

                    MerchantTabPos.TAB_FEE.tabIndex -> {
                        fragmentList?.add(modifyMerchantFeeFragment ?: ModifyMerchantFeeFragment())
                        titles = mutableListOf("费率信息")

                        modifyMrchTypeList.addAll(listOf(MerchantTabPos.TAB_FEE.code))
                        0
                    }

                    else -> {
                        fragmentList?.add(modifyMerchantBaseInfoFragment ?: ModifyMerchantBaseInfoFragment())
                        fragmentList?.add(modifyMerchantIdInfoFragment ?: ModifyMerchantIdInfoFragment())
                        fragmentList?.add(modifyMerchantSettleInfoFragment ?: ModifyMerchantSettleInfoFragment())
                        fragmentList?.add(modifySettleWayFragment ?: ModifySettleWayFragment())
                        fragmentList?.add(modifyMerchantFeeFragment ?: ModifyMerchantFeeFragment())
                        titles = mutableListOf(
                            "主体信息",
                            if (mrchBean?.mrchType == MrchType.TYPE_SMALL) "经营者信息" else "法人信息",
                            "结算信息",
                            "结算方式",
                            "费率信息"
                        )
                        modifyMrchTypeList.addAll(
                            listOf(
                                MerchantTabPos.TAB_MAIN.code,
                                MerchantTabPos.TAB_MRCH_ID.code,
                                MerchantTabPos.TAB_SETTLE.code,
                                MerchantTabPos.TAB_SETTLE_WAY.code,
                                MerchantTabPos.TAB_FEE.code
                            )
                        )
                        0
                    }
                }
            }

            (mrchBean?.firstReportTime)?.isNotEmpty() == true -> {
                fragmentList?.add(modifyMerchantBaseInfoFragment ?: ModifyMerchantBaseInfoFragment())
                fragmentList?.add(modifyMerchantIdInfoFragment ?: ModifyMerchantIdInfoFragment())
                fragmentList?.add(modifyMerchantSettleInfoFragment ?: ModifyMerchantSettleInfoFragment())
                fragmentList?.add(modifySettleWayFragment ?: ModifySettleWayFragment())
                fragmentList?.add(modifyMerchantFeeFragment ?: ModifyMerchantFeeFragment())
                titles = mutableListOf(
                    "主体信息",
                    if (mrchBean?.mrchType == MrchType.TYPE_SMALL) "经营者信息" else "法人信息",
                    "结算信息",
                    "结算方式",
                    "费率信息"
                )
                modifyMrchTypeList.addAll(
                    listOf(
                        MerchantTabPos.TAB_MAIN.code,
                        MerchantTabPos.TAB_MRCH_ID.code,
                        MerchantTabPos.TAB_SETTLE.code,
                        MerchantTabPos.TAB_SETTLE_WAY.code,
                        MerchantTabPos.TAB_FEE.code
                    )
                )
                when (tabPos.tabIndex) {
                    MerchantTabPos.TAB_MAIN.tabIndex -> 0
                    MerchantTabPos.TAB_MRCH_ID.tabIndex -> 1
                    MerchantTabPos.TAB_SETTLE.tabIndex -> 2
                    MerchantTabPos.TAB_SETTLE_WAY.tabIndex -> 3
                    MerchantTabPos.TAB_FEE.tabIndex -> 4
                    else -> 0
                }
            }

            else -> {
            fragmentList?.add(modifyMerchantBaseInfoFragment ?: ModifyMerchantBaseInfoFragment())
            fragmentList?.add(modifyMerchantIdInfoFragment ?: ModifyMerchantIdInfoFragment())
            fragmentList?.add(modifyMerchantSettleInfoFragment ?: ModifyMerchantSettleInfoFragment())
            fragmentList?.add(modifySettleWayFragment ?: ModifySettleWayFragment())
            fragmentList?.add(modifyMerchantFeeFragment ?: ModifyMerchantFeeFragment())
                titles = mutableListOf(
                    "主体信息",
                    if (mrchBean?.mrchType == MrchType.TYPE_SMALL) "经营者信息" else "法人信息",
                    "结算信息",
                    "结算方式",
                    "费率信息"
                )

                // A merchant without a first report time gets all five pages but no modify-type
                // codes.
                modifyMrchTypeList.clear()
                when (tabPos.tabIndex) {
                    MerchantTabPos.TAB_MAIN.tabIndex -> 0
                    MerchantTabPos.TAB_MRCH_ID.tabIndex -> 1
                    MerchantTabPos.TAB_SETTLE.tabIndex -> 2
                    MerchantTabPos.TAB_SETTLE_WAY.tabIndex -> 3
                    MerchantTabPos.TAB_FEE.tabIndex -> 4
                    else -> 0
                }
            }
        }
        // Only HK sends a tab-specific modify-type code; every other channel sends an empty
        // string.
        if (!mrchBean?.channelProtocol.isHK()) {
            inComeBean.merchReqBean!!.modifyMrchType = ""
        }

        // 未上件的商户，modifyMrchType传空
        if (mrchBean?.firstReportTime.isNullOrEmpty()) {
            inComeBean.merchReqBean!!.modifyMrchType = ""
        }

        findViewById<NagentViewPager>(R.id.viewPager)?.adapter = FragmentViewAdapter(
            supportFragmentManager, fragmentList
                    ?: ArrayList(), titles
        )
        findViewById<TabLayout>(R.id.tabLayout)?.setupWithViewPager(
            findViewById(R.id.viewPager)
        )

        // With a single page the tab strip is hidden, since the page title alone says what is
        // being edited.
        if (titles.size == 1) {
            findViewById<HorizontalScrollView>(R.id.tabLayout)?.visibility = View.GONE
        }

        // A limit of 5 on each side keeps all pages (at most five) created, so getInputValues and
        // OCR updates can reach pages the user has not opened yet.
        findViewById<NagentViewPager>(R.id.viewPager)?.offscreenPageLimit = 5
        // The submit button goes through upLoadImageFile, so pending photos are uploaded before
        // gotoModifyMerchantInfo sends the data.
        findViewById<UIKitCommonButton>(R.id.btn_update_merchant_info).onClick {
            upLoadImageFile()
        }

        findViewById<NagentViewPager>(R.id.viewPager)?.setCurrentItem(curTab)

        // Expanded app bar shows the detail title and collapsed shows the merchant name; any other
        // state leaves the title as it is.
        findViewById<AppBarLayout>(R.id.mAppBarLayout).addOnOffsetChangedListener(object :
            AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                TLog.d(TAG, "STATE", state?.name ?: "")
                if (state == State.EXPANDED) {
                    //展开状态
                    setBarTitle(R.string.comm_mrch_info_detail)
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    setBarTitle(mrchBean?.mrchName ?: "")
                }
            }
        })
    }

    /**
     * Returns the ID holder page's name as a String, or null when that page or its value is null.
     */
    override fun getMrchIdName(): String? {
        return modifyMerchantIdInfoFragment?.getMrchIdName()?.toString()
    }

    /**
     * Called by the presenter after a successful modify request; the e-sign decision follows.
     */
    override fun modifyMrchSuccess(additionalRsp: AdditionalRsp) {
        incomeAdditionSucess(additionalRsp)
    }

    /**
     * Intercepts back by showing a non-cancelable dialog and returning false; leaving the screen
     * is left to the dialog buttons. LKL and KDB offer only exit without saving. Other channels
     * can exit, or save a draft, which finishes only after the save succeeds.
     */
    override fun isBack(): Boolean {
        return if (mrchBean?.channelProtocol.isLKL() || mrchBean?.channelProtocol.isKDB()) {
            popConfirmAndCancelDialog(
                message = "本次改动尚未提交，系统不会保存所做修改，确认退出？",
                cancelText = "取消",
                onCancelListener = {},
                confirmText = "退出",
                onConfirmListener = {
                    finish()
                },
            ).setCancelable(false)

            false
        } else {
            popConfirmAndCancelDialog(
                message = "本次改动尚未提交，你可以将它存储为草稿，稍后再处理？",
                cancelText = "退出",
                onCancelListener = {
                    finish()
                },
                confirmText = "保存并退出",
                onConfirmListener = {
                    gotoDraft(inComeBean.merchReqBean)
                },
            ).setCancelable(false)


            false
        }
    }

    /**
     * Returning from the signing screen starts polling only if a signature was pending. Any old
     * timer is cancelled first, and a new SignPollTask runs at once and then every 3000 ms with a
     * fresh IntRef and interface instance.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (needQueryESign) {
            val merchRegInterfaceImpl = MrchRegInterfaceImpl(this)
            timeCancel()
            timer = Timer()
            timer?.schedule(SignPollTask(this, Ref.IntRef(), merchRegInterfaceImpl), 0, 3000)
        }
    }


    /**
     * Cancels polling before the activity is torn down, so the task stops running once this
     * activity is destroyed.
     */
    override fun onDestroy() {
        timeCancel()
        super.onDestroy()
    }


    /**
     * Opens the help web page titled for e-contract signing at the given URL.
     */
    private fun showH5ESign(esignH5Url: String?) {
        NagentHelpActivity.start(this, "电子合同签约", esignH5Url)
    }

    /**
     * License name from the current request, or null if none.
     */
    override fun getLicName(): String? {
        return inComeBean.merchReqBean?.busLicName
    }

    companion object {
        /**
         * 启动修改商户信息页面
         */
        fun start(
            activity: Activity,
            bean: MrchRegReqBean?,
            mrchantBean: MrchantBean?,
            mrchFeeRspBody: MrchFeeRspBody?,
            positionCode: Int? = null
        ) {
            Intent(activity, ModifyMerchantInfoActivity::class.java).run {
                putExtra("MrchRegReqBean", Gson().toJson(bean))
                putExtra("KEY_INCOME_LOGNO", bean?.incomLogNo ?: "")
                putExtra("KEY_MERCHANT_BEAN", mrchantBean)
                putExtra("KEY_MRCHNO", mrchantBean?.mrchNo)
                putExtra("KEY_ORG_NO", mrchantBean?.orgNo)
                putExtra("KEY_OPEN_BANK_CARD_TRADE", mrchFeeRspBody?.openBankCardTrade)
                putExtra("KEY_MERCHANT_FEE", mrchFeeRspBody)
                putExtra("POSITION_NAME", positionCode)
                activity.startActivity(this)
            }
        }
    }
}
