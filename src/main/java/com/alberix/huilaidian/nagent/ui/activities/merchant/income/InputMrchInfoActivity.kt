/*
 * Collects everything needed to register a merchant, or to edit an existing registration, and
 * submits it. initView reads the intent extras into a shared InComeBean, adds one fragment per
 * form section and wires them together. Each fragment is touched only after its countDownLatch
 * reaches zero. Picked photos are uploaded first, and their ids are written back before the values
 * are checked. OCR results from license, ID card and bank card photos fill related fields across
 * sections, and a successful submission moves on to the fee input screen or the result screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.common.isOcrLicense
import com.alberix.huilaidian.nagent.ta.trackOcrChangeEvent
import com.alberix.huilaidian.nagent.ta.updateOcrInfoRSp
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.TitleUtils
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.isNeedUpdatePhotoImage
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MrchDetailPresenter
import com.alberix.huilaidian.nagent.ui.bean.OcrRspBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantDataEvent
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectOrgFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleDataView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.UserNoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.isCheckCompany
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.getUrlId
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import kotlin.concurrent.thread
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast

/**
 * @description 联网进件。
 */
class InputMrchInfoActivity : BasePhotoActivity(), SettleDataView {

    /**
     * 开卡信息
     */
    var openCardDetail: OpenCardDetail = OpenCardDetail()
    /**
     * Created in initView before any fragment is added, and used by every validation, submission
     * and OCR call that follows.
     */
    var mPresenter: InputMrchInfoPresenter? = null
    /**
     * Each fragment reference is assigned in initView and stays null before then.
     * fragmentSelectOrg also stays null when the incoming bean is not explicitly marked isUpdate
     * == false.
     */
    private var fragmentSelectOrg: SelectOrgFragment? = null
    private var fragmentUserNo: UserNoFragment? = null
    private var fragmentLicense: LicenseFragment? = null
    var fragmentMerchantInfo: MerchantInfoFragment? = null
    private var fragmentCorp: CorporateFragment? = null
    var fragmentStore: StoreInfoFragment? = null
    var fragmentSettle: SettleFragment? = null
    var fragmentSelectBank: SelectBankFragment? = null
    private var fragmentPhoto: OtherPhotoFragment? = null
    /**
     * State shared by the activity and the fragments, which receive this object or its
     * merchReqBean in their constructors. It holds the request bean, the photo list, the path map,
     * the focusable views and the isNext, isNextOcr, isSetAcc and remarkClick flags.
     */
    var inComeBean: InComeBean = InComeBean()
    /**
     * True while a remote card BIN check is pending. gotoNextInCome does nothing during that time,
     * so a tap on Next is dropped rather than queued.
     */
    var isCheckingCardBin = false
    /**
     * Filled by updateOcrInfo on every OCR reply and later passed to trackOcrChangeEvent when the
     * request is submitted.
     */
    var ocrRspBean: OcrRspBean = OcrRspBean()

    /**
     * Given to every fragment that shows photos. When a photo is removed, it clears the stored
     * picture id for that view id from the request bean.
     */
    val closeListener: (View, Int) -> Unit = { _, id ->
        AddPathUtil.removePthId(inComeBean.merchReqBean, id)
    }

    /**
     * 图片展示
     */
    private fun initPhotoView() {
        // The list is emptied before the fragments repopulate it through initPhotoView, so calling
        // this again does not duplicate entries.
        inComeBean.photoImgList.clear()
        // Same pattern for every fragment: if the latch has already reached zero, the fragment is
        // set up immediately. Otherwise a background thread blocks on await and then posts the
        // setup back to the UI thread, because views may only be touched there.
        fragmentLicense?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initPhotoView(it.inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        // The count is checked again on the UI thread, so the setup runs only when
                        // the latch has fully counted down.
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initPhotoView(it.inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
                        }
                    }
                }
            }
        }
        // Unlike the license and settlement sections, this section and the other-photo section are
        // given the activity's photo list directly.
        fragmentCorp?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initPhotoView(inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initPhotoView(inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
                        }
                    }
                }
            }

        }
        fragmentSettle?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initPhotoView(it.inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initPhotoView(it.inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
                        }
                    }
                }
            }
        }
        fragmentPhoto?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initPhotoView(inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initPhotoView(inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
                        }
                    }
                }
            }

        }
    }

    /**
     * Setup order matters. First the extras are read, then the presenter is created, then the
     * request bean is built or restored. The fragments are added in one transaction, and only
     * after that are the listeners and photo views attached.
     */
    override fun initView() {

        // The extra is JSON written by the first start method. If it is absent or empty, the
        // default empty OpenCardDetail is kept.
        intent.getStringExtra("OPEN_CARD_DETAIL")?.let {
            if (it.isNotEmpty()) {
                openCardDetail = Gson().fromJson(it, object : TypeToken<OpenCardDetail>() {}.type)
            }
        }
        mPresenter = InputMrchInfoPresenter(this)

        // If a serialized bean is present, this is an edit and the bean replaces a fresh one
        // entirely. Otherwise the type, product type, e-sign flag and scene flag are taken from
        // the extras and config.
        val mrchRegReqBeanStr = intent.getStringExtra("MrchRegReqBean")
        if (StringUtils.isEmpty(mrchRegReqBeanStr)) {
            inComeBean.merchReqBean = MrchRegReqBean()
            inComeBean.merchReqBean?.mrchType = intent.getStringExtra("mrchType")
            // A missing extra falls back to "1". The start method passes "0" by default, and it
            // passes null only when a caller explicitly gives null.
            inComeBean.merchReqBean?.productType = intent.getStringExtra("productType") ?: "1"
            inComeBean.merchReqBean?.useESign = AppConfig.getStringValue("KEY_USE_E_SIGN", "1")
            inComeBean.merchReqBean?.isScene = openCardDetail.isScene
        } else {
            inComeBean.merchReqBean = Gson().fromJson(mrchRegReqBeanStr, MrchRegReqBean::class.java)
        }

        setBarTitle(TitleUtils.getIncomeTitle(inComeBean.merchReqBean?.mrchType))
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()

        // The org selection section is added only when isUpdate is explicitly false. A null
        // isUpdate also leaves it out.
        if (inComeBean.merchReqBean?.isUpdate == false) {
            fragmentSelectOrg = SelectOrgFragment(inComeBean.merchReqBean)
            transaction.replace(R.id.fragment_select_org, fragmentSelectOrg!!)
        }

        fragmentUserNo = UserNoFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_input_user_no, fragmentUserNo!!)
        fragmentLicense = LicenseFragment(inComeBean)
        transaction.replace(R.id.fragment_licence, fragmentLicense!!)
        // The close listener is attached only to the four sections that show photos.
        fragmentLicense?.mPhotoCloseListener = closeListener
        fragmentMerchantInfo = MerchantInfoFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_mrch_info, fragmentMerchantInfo!!)
        fragmentCorp = CorporateFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_corporate, fragmentCorp!!)
        fragmentCorp?.mPhotoCloseListener = closeListener
        fragmentStore = StoreInfoFragment(inComeBean)
        transaction.replace(R.id.fragment_store_info, fragmentStore!!)
        fragmentSettle = SettleFragment(inComeBean)
        transaction.replace(R.id.fragment_settle, fragmentSettle!!)
        fragmentSettle?.mPhotoCloseListener = closeListener
        fragmentSelectBank = SelectBankFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_select_bank, fragmentSelectBank!!)
        fragmentPhoto = OtherPhotoFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_photo, fragmentPhoto!!)
        fragmentPhoto?.mPhotoCloseListener = closeListener

        // commit runs asynchronously, so the fragments may not have views yet when
        // initViewListener runs next. The latch checks there cover that gap.
        transaction.commit()

        initViewListener()

        val btnNext = findViewById<UIKitCommonButton>(R.id.btnNext)
        // Setting isNext tells updataInfo to continue to validation after the upload finishes.
        // Without it, an upload would only store the picture ids.
        btnNext.onClick {
            inComeBean.isNext = true
            upLoadImageFile()
        }
    }

    /**
     * Attaches the listeners that copy values between sections and runs each fragment's initial
     * data load, each once that fragment's latch allows.
     */
    private fun initViewListener() {
        fragmentSelectOrg?.also {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.addSelectOrgListener {
                    updateAllViews()
                }
                // When the merchant type matches the open-card data, that data pre-fills the org
                // section, and the merchant detail is fetched by the shop code. A null code is
                // sent as an empty string.
                if (it.merchReqBean?.mrchType == openCardDetail.mercType) {
                    it.feedBackOrgInfo(openCardDetail)
                    feedIncomeInfo(openCardDetail.internalShopCode ?: "")
                }
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.addSelectOrgListener {
                                updateAllViews()
                            }
                            if (it.merchReqBean?.mrchType == openCardDetail.mercType) {
                                it.feedBackOrgInfo(openCardDetail)
                                feedIncomeInfo(openCardDetail.internalShopCode ?: "")
                            }
                        }
                    }
                }
            }
        }
        fragmentUserNo?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initFocusableViews(inComeBean.focusableViews)
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initFocusableViews(inComeBean.focusableViews)
                        }
                    }
                }
            }
        }
        fragmentLicense?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initViewData()
                it.inputLicName?.setOnFocusChangeListener { _, _ -> }
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initViewData()
                            it.inputLicName?.setOnFocusChangeListener { _, _ -> }
                        }
                    }
                }
            }
        }
        fragmentMerchantInfo?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initViewData()
                it.initFocusableViews(inComeBean.focusableViews)
                // When the merchant name field loses focus, the name is copied into the store name
                // only if it is non-empty and at most 20 characters long. For example, a
                // 12-character name is copied, but a 25-character name leaves the store name
                // unchanged.
                it.getInputMrchName()?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val mrchName = getMrchName()
                        if (!mrchName.isNullOrEmpty() && mrchName.length <= 20) {
                            fragmentStore?.storeName = mrchName
                        }
                    }
                }
                // The phone number is copied only while the store phone is still empty, so a
                // number the user already typed is kept.
                it.getInputMrchPhone()?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val mrchPhoneNo = getMrchPhoneNo()
                        if (!mrchPhoneNo.isNullOrEmpty()) {
                            if (fragmentStore?.storePhoneNo.isNullOrEmpty()) {
                                fragmentStore?.storePhoneNo = mrchPhoneNo
                            }
                        }
                    }
                }
            } else {
                thread {
                    (it.countDownLatch.await())
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initViewData()
                            it.initFocusableViews(inComeBean.focusableViews)
                            it.getInputMrchName()?.setOnFocusChangeListener { v, hasFocus ->
                                if (!hasFocus) {
                                    val mrchName = getMrchName()
                                    if (!mrchName.isNullOrEmpty() && mrchName.length <= 20) {
                                        fragmentStore?.storeName = mrchName
                                    }
                                }
                            }
                            it.getInputMrchPhone()?.setOnFocusChangeListener { v, hasFocus ->
                                if (!hasFocus) {
                                    val mrchPhoneNo = getMrchPhoneNo()
                                    if (!mrchPhoneNo.isNullOrEmpty()) {
                                        if (fragmentStore?.storePhoneNo.isNullOrEmpty()) {
                                            fragmentStore?.storePhoneNo = mrchPhoneNo
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        fragmentCorp?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.addFocusableViews(inComeBean.focusableViews)
                it.initViewData()
                // The ID holder name overwrites the store ID name only when that field is empty.
                // It always updates the settlement account name when isSettToCry() is true.
                it.inputMrchIdName?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val mrchIdName = getMrchIdName()
                        if (fragmentStore?.storeIdName.isNullOrEmpty()) {
                            fragmentStore?.storeIdName = mrchIdName
                        }
                        if (inComeBean.merchReqBean?.isSettToCry() == true) {
                            fragmentSettle?.setSettAccBankName(mrchIdName)
                        }
                    }
                }
                // The ID card number is copied only when it is non-empty and the store ID card
                // field is still empty.
                it.inputMrchIdCard?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val mrchIdCardNo = getMrchIdCardNo()
                        if (!mrchIdCardNo.isNullOrEmpty()) {
                            if (fragmentStore?.storeIdCard.isNullOrEmpty()) {
                                fragmentStore?.storeIdCard = mrchIdCardNo
                            }
                        }
                    }
                }
            } else {
                thread {
                    (it.countDownLatch.await())
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.addFocusableViews(inComeBean.focusableViews)
                            it.initViewData()
                            it.inputMrchIdName?.setOnFocusChangeListener { v, hasFocus ->
                                if (!hasFocus) {
                                    val mrchIdName = getMrchIdName()
                                    if (fragmentStore?.storeIdName.isNullOrEmpty()) {
                                        fragmentStore?.storeIdName = mrchIdName
                                    }
                                    if (inComeBean.merchReqBean?.isSettToCry() == true) {
                                        fragmentSettle?.setSettAccBankName(mrchIdName)
                                    }
                                }
                            }
                            it.inputMrchIdCard?.setOnFocusChangeListener { v, hasFocus ->
                                if (!hasFocus) {
                                    val mrchIdCardNo = getMrchIdCardNo()
                                    if (!mrchIdCardNo.isNullOrEmpty()) {
                                        if (fragmentStore?.storeIdCard.isNullOrEmpty()) {
                                            fragmentStore?.storeIdCard = mrchIdCardNo
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        fragmentSettle?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initUpdateData()
                // A card number entered in the settlement section is routed to checkCardBin here,
                // which also sets and clears isCheckingCardBin.
                it.gotoCheckCardBin = { cardBin ->
                    checkCardBin(cardBin)
                }
                it.bankIncomeInit(openCardDetail)
            } else {
                thread {
                    (it.countDownLatch.await())
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initUpdateData()
                            it.gotoCheckCardBin = { cardBin ->
                                checkCardBin(cardBin)
                            }
                            it.bankIncomeInit(openCardDetail)
                        }
                    }
                }
            }
        }
        fragmentSelectBank?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initUpdateData()
            } else {
                thread {
                    (it.countDownLatch.await())
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initUpdateData()
                        }
                    }
                }
            }
        }
        fragmentStore?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initUpdateData()
            } else {
                thread {
                    (it.countDownLatch.await())
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initUpdateData()
                        }
                    }
                }
            }
        }
        fragmentPhoto?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initUpdateData()
            } else {
                thread {
                    (it.countDownLatch.await())
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initUpdateData()
                        }
                    }
                }
            }
        }
        // The photo views are built last, after every other section has been wired.
        initPhotoView()
    }

    /**
     * UI初始化完成查询商户列表选择的商户信息
     */
    fun feedIncomeInfo(internalShopCode: String) {
            // This is the only place the lateinit presenter is assigned. Reading it before the
            // first call to feedIncomeInfo would throw.
            presenter = MrchDetailPresenter(this)
            presenter.getMerchantDetail(internalShopCode, null) { rsp ->
                XLog.d("$" + "$" + inComeBean.merchReqBean?.mrchType)
                // A response is applied only when its merchant type equals the form's current
                // type. Otherwise it is ignored.
                if (rsp.mrchType == inComeBean.merchReqBean?.mrchType) {
                    // For company and person types, the picture ids come from the response's own
                    // id fields. For the government and other types below, they are derived from
                    // the picture URLs with getUrlId. For any other type, no fields are copied,
                    // but the sections are still refreshed.
                    if (rsp.mrchType == MrchType.TYPE_COMPANY || rsp.mrchType == MrchType.TYPE_PERSON) {
                        inComeBean.merchReqBean?.run {
                            this.mrchName = rsp.mrchName
                            this.storeAreaCode = rsp.storeAreaCode
                            // The store address is blanked rather than taken from the response.
                            this.storeAddress = ""
                            this.mrchName = ""
                            this.storeIndustryCode = rsp.storeIndustryCode
                            this.crpIdCardFrontPicUrl = rsp.crpIdCardFrontPicUrl
                            this.crpIdCardFrontPicId = rsp.crpIdCardFrontPicUrlId
                            this.crpIdCardBackPicId = rsp.crpIdCardBackPicUrlId
                            this.crpIdCardBackPicUrl = rsp.crpIdCardBackPicUrl
                            this.mrchIdName = rsp.mrchIdName
                            this.mrchIdCardNo = rsp.mrchIdCardNo
                            this.mrchIdCardStart = rsp.mrchIdCardStart
                            this.mrchIdCardExpire = rsp.mrchIdCardExpire
                            this.mrchPhoneNo = rsp.mrchPhoneNo
                            this.mrchName = rsp.mrchName
                            this.busLicName = rsp.busLicName
                            this.busLicNo = rsp.busLicNo
                            this.busLicSat = rsp.busLicSat
                            this.busLicPicUrl = rsp.busLicPicUrl
                            this.busLicPicId = rsp.busLicPicUrlId
                            this.orgCerPicUrl = rsp.orgCerPicUrl
                            this.orgCerPicId = rsp.orgCerPicUrlId
                            this.busLicExp = rsp.busLicExp
                            this.storeName = rsp.storeName
                            this.storePhoneNo = rsp.storePhoneNo
                            this.storeIdName = rsp.storeIdName
                            this.storeIdCardNo = rsp.storeIdCardNo
                            this.isUpdate = true
                        }
                    } else if (rsp.mrchType == MrchType.TYPE_GOVERMENT || rsp.mrchType == MrchType.TYPE_OTHER) {
                        inComeBean.merchReqBean?.run {
                            this.mrchName = rsp.mrchName
                            this.storeAreaCode = rsp.storeAreaCode
                            this.storeAddress = ""
                            this.mrchName = ""
                            this.storeIndustryCode = rsp.storeIndustryCode
                            this.crpIdCardFrontPicUrl = rsp.crpIdCardFrontPicUrl
                            this.crpIdCardBackPicUrl = rsp.crpIdCardBackPicUrl
                            this.crpIdCardFrontPicId = rsp.crpIdCardFrontPicUrl.getUrlId()
                            this.crpIdCardBackPicId = rsp.crpIdCardBackPicUrl.getUrlId()
                            this.mrchIdName = rsp.mrchIdName
                            this.mrchIdCardNo = rsp.mrchIdCardNo
                            this.mrchIdCardStart = rsp.mrchIdCardStart
                            this.mrchIdCardExpire = rsp.mrchIdCardExpire
                            this.mrchPhoneNo = rsp.mrchPhoneNo
                            this.mrchName = rsp.mrchName
                            this.busLicName = rsp.busLicName
                            this.busLicNo = rsp.busLicNo
                            this.busLicSat = rsp.busLicSat
                            this.busLicPicUrl = rsp.busLicPicUrl
                            this.busLicPicId = rsp.busLicPicUrl.getUrlId()
                            this.orgCerPicUrl = rsp.orgCerPicUrl
                            this.orgCerPicId = rsp.orgCerPicUrl.getUrlId()
                            this.busLicExp = rsp.busLicExp
                            this.storeName = rsp.storeName
                            this.storePhoneNo = rsp.storePhoneNo
                            this.storeIdName = rsp.storeIdName
                            this.storeIdCardNo = rsp.storeIdCardNo
                            this.isUpdate = true
                        }
                    }
                    // The sections re-read the bean they share with this activity. isUpdate is
                    // still true at this point and is set back to false once they are done.
                    fragmentLicense?.initViewData()
                    fragmentMerchantInfo?.initViewData()
                    fragmentCorp?.initViewData()
                    fragmentStore?.initUpdateData()
                    fragmentSettle?.updateName(inComeBean.merchReqBean?.mrchIdName ?: "")
                    // For license types that use OCR, the fetched license picture is run through
                    // OCR straight away. Its results then fill the related fields through
                    // updateOcrInfo.
                    if (inComeBean.merchReqBean?.mrchType.isOcrLicense()) {
                        inComeBean.isNextOcr = true
                        gotoOcr(1, inComeBean.merchReqBean?.busLicPicId, "")
                    }
                    inComeBean.merchReqBean?.isUpdate = false
                }
            }
    }

    /**
     * Attaches the channel code as additional info and records the OCR change event. It then
     * chooses between three paths: a new registration when the bean is not an update and has no
     * incomLogNo; for status "4" or "5", a modify application followed by modifyMrch; for any
     * other status, modifyMrch directly.
     */
    fun checkYsOrCompany() {
        inComeBean.merchReqBean?.additionalInfo = IncomingAdditionalReqBean().apply {
            channelCode = inComeBean.merchReqBean?.channelCode
        }
        trackOcrChangeEvent(inComeBean.merchReqBean, ocrRspBean)
        inComeBean.apply {
            // A bean counts as new only when both conditions hold. Once inComeSucess stores an
            // incomLogNo, a later submit takes the modify branch.
            if (merchReqBean?.isUpdate != true && merchReqBean?.incomLogNo == null) {
                mPresenter?.income(merchReqBean) { inComeSucess(it) }
            } else {
                when (merchReqBean?.mrchStatus) {
                    "4", "5" -> mPresenter?.modifyApplaction(merchReqBean?.mrchNo ?: "") { modifyApplactionSuccess(it) }
                    else -> mPresenter?.modifyMrch(merchReqBean) { modifyMrch(it) }
                }
            }
        }
    }

    /**
     * Validation chain before submission. Each step that fails returns silently or with a toast.
     * The checks run in order: section values, chain store selection, channel selection, a pending
     * card BIN check, field checks, photo checks, and finally the combined remote check handled by
     * GotoNextInComeCallback.
     */
    private fun gotoNextInCome(regReqBean: MrchRegReqBean?) {
        if (!getInputValues())
            return
        // Only an explicit false from the org section stops here. When that section is absent, the
        // call yields null and the check passes.
        if (fragmentSelectOrg?.getChainValues() == false) {
            ToastUtils.toast("请选择连锁总店")
            return
        }
        if (fragmentSelectOrg?.entranceValues == true) {
            ToastUtils.toast("请选择进件通道")
            return
        }
        TLog.e(TAG, "gotoNextInCome", "gotoNextInCome--->Start")
        //修改逻辑 如果没选择商户--重新赋值为新进件
        if (regReqBean?.incomLogNo.isNullOrEmpty()) {
            inComeBean.merchReqBean?.isUpdate = false
        }
        val inComeBean = this.inComeBean
        if (!isCheckingCardBin) {
            if (mPresenter?.incomeCheck(regReqBean) == true) {
                if (mPresenter?.inComeCheckPhoto(regReqBean, fragmentPhoto?.hideEContractImge == true) == true) {
                    // isSameSett is true only when the three-element config flag is on and the
                    // settlement is not to a public account. For example, with the flag off, it is
                    // false whatever the account type.
                    val isSameSett = if (AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_ELEMENT", false)) {
                        inComeBean.merchReqBean?.isSettToPublic() != true
                    } else {
                        false
                    }
                    // The company-name check runs only when its config flag is on and
                    // isCheckCompany accepts the merchant type.
                    val isCheckCompanyName = if (AppConfig.getBooleanValue("KEY_IS_CHECK_MRCHANT_NAME", false)) {
                        isCheckCompany(inComeBean.merchReqBean?.mrchType ?: "")
                    } else {
                        false
                    }
                    mPresenter?.apply {
                        checkYsOrCompanyAndNext(isSameSett, isCheckCompanyName, inComeBean.merchReqBean ?: MrchRegReqBean(),
                            GotoNextInComeCallback(inComeBean, this@InputMrchInfoActivity, regReqBean ?: MrchRegReqBean()))
                    }
                }
            }
        }
    }


    /**
     * Checks a settlement card number. Null, empty or unchanged numbers are skipped. A number that
     * passes the local check goes to the presenter, and isCheckingCardBin is cleared in its
     * callback. A number that fails is rejected immediately with a toast.
     */
    fun checkCardBin(cardNO: String?) {
        val settBankAccNo = inComeBean.merchReqBean?.settBankAccNo
        // A number equal to settBankAccNo in the bean is not checked again. This also stops
        // updateAllViews and OCR from re-checking a card already stored in the bean.
        if (!cardNO.isNullOrEmpty() && cardNO != settBankAccNo) {
            TLog.e(TAG, "checkCardBin", "checkCardBin--->Start")
            isCheckingCardBin = true
            if (CheckBankCardUtils.checkBankCard(cardNO)) {
                mPresenter?.gotoCheckCardBin(cardNO, inComeBean.merchReqBean?.orgNo) {
                    isCheckingCardBin = false
                }
            } else {
                isCheckingCardBin = false
                toast("卡号不正确")
            }
        }
    }

    /**
     * Turns a photo's remark into OCR parameters. Business license photos use the business card
     * type. ID card photos use side "0" for the front and "1" for the back. Settlement bank card
     * photos use the bank card type. For ID photos it also sets isSetAcc, which updateOcrInfo
     * later reads to route the result to the settlement section or the corporate section.
     */
    private fun gotoOcr(remark: Int, imgePicId: String?, key: String?) {
        var cardStyle: String? = null
        var face_page: String? = null
        if (remark == ImageRemarkKey.REMARK_IMG_LICENSE) {
            cardStyle = CardType.BUSINESS_CARD.type
        } else if (remark == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT) {
            inComeBean.isSetAcc = false
            cardStyle = CardType.ID_CARD.type
            face_page = "0"
        } else if (remark == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK) {
            inComeBean.isSetAcc = false
            cardStyle = CardType.ID_CARD.type
            face_page = "1"
        } else if (remark == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT) {
            inComeBean.isSetAcc = true
            cardStyle = CardType.ID_CARD.type
            face_page = "0"
        } else if (remark == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK) {
            inComeBean.isSetAcc = true
            cardStyle = CardType.ID_CARD.type
            face_page = "1"
        } else if (remark == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD) {
            cardStyle = CardType.BANK_CARD.type
        }

        // The query is sent only when the remark matched a card type and isNextOcr is set. Any
        // other remark, or a cleared flag, means no OCR call.
        if (!cardStyle.isNullOrEmpty() && inComeBean.isNextOcr) {
            mPresenter?.apply {
                // 填充OCR查询参数
                ocrInfoQuery({
                    cardType = cardStyle
                    cardSide = face_page
                    picId = imgePicId
                }, key) {
                    updateOcrInfo(it)
                }
            }
        }

    }

    /**
     * 单图片上传
     */
    private fun gotoSingleUpImgLoader() {
        // Decides whether this single upload should be followed by OCR. The four ID-side remarks
        // and the settlement bank card remark always are. A license photo is only for types where
        // isOcrLicense holds. The open-account license photo is only when settBankAccType is
        // non-empty and not "0". All other photos never are.
        inComeBean.apply {
            when (remarkClick) {
                ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT, ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK,
                ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD,
                ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK, ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT -> {
                    isNextOcr = true
                }
                ImageRemarkKey.REMARK_IMG_LICENSE -> {
                    isNextOcr = merchReqBean?.mrchType.isOcrLicense()
                }
                ImageRemarkKey.REMARK_IMG_LICENSE_OPEN_ACCOUNT -> {
                    isNextOcr = !merchReqBean?.settBankAccType.isNullOrEmpty() && merchReqBean?.settBankAccType != "0"
                }
                else -> {
                    isNextOcr = false
                }
            }
        }
        // The upload finishes in updataInfo, which stores the returned ids and runs OCR where
        // isNextOcr allows.
        addSubmitPath()   //图片上传
    }

    /**
     * Collects the photos that still need uploading, with pathMap recording their positions, and
     * starts the upload. An empty result shows a prompt and uploads nothing.
     */
    private fun addSubmitPath() {
        val addSubmitPath = addSubmitPath(inComeBean.photoImgList, inComeBean.pathMap)
        if (addSubmitPath.size > 0) {
            // Only the OCR-only case passes the extra false argument. The Next flow and plain
            // uploads use the one-argument form.
            if (inComeBean.isNext) {
                submitImage(addSubmitPath)
            } else if (inComeBean.isNextOcr) {
                submitImage(addSubmitPath, false)
            } else {
                submitImage(addSubmitPath)
            }
        } else {
            ToastUtils.toast("请选择图片")
        }
    }

    /**
     * 图片加载完成处理
     */
    override fun updataInfo(paths: MutableList<String>) {
        // Called with the uploaded ids in upload order. pathMap maps each remark to its 1-based
        // position in that list.
        inComeBean.run {
            pathMap.entries.forEach { pathMapEntry ->
                photoImgList.forEach {
                    // A photo takes its id only if its remark has a position, it is still marked
                    // for update, and the position is within the returned list. For example, with
                    // pathMap {license: 2} and two returned ids, paths[1] goes to the license
                    // photo. With only one id returned, that photo is skipped and keeps
                    // isNeedUpdate.
                    if (pathMapEntry.key == it.remark && it.isNeedUpdate && pathMapEntry.value - 1 < paths.size) {
                        it.isNeedUpdate = false
                        it.imgePicId = paths[pathMapEntry.value - 1]
                        gotoOcr(pathMapEntry.key, it.imgePicId, it.imgName)
                    }
                }
            }
            // The ids are copied into the request bean before validation, so the photo checks in
            // gotoNextInCome see the uploaded pictures.
            AddPathUtil.setPatIdtoReqBean(photoImgList, merchReqBean)
            // The flag is cleared before validation continues, so a later single-photo upload does
            // not trigger submission again.
            if (isNext) {
                isNext = false
                gotoNextInCome(merchReqBean ?: MrchRegReqBean())
            }
        }
    }


    /**
     * Only the org number check and the user number section can fail here. The remaining sections
     * just write their values into the shared bean, and their results are ignored.
     */
    private fun getInputValues(): Boolean {
        if (mPresenter?.checkOrgNo(inComeBean.merchReqBean) == false) {
            return false
        }
        if (fragmentUserNo?.getInputValues() == false) {
            return false
        }
        fragmentLicense?.getValues()
        fragmentMerchantInfo?.getValues()
        fragmentCorp?.getInputValues()
        fragmentStore?.getInputValue()
        fragmentSettle?.getInputValues()
        return true
    }

    /**
     * Stores the log number and status returned by the modify application, then sends the edited
     * merchant with modifyMrch.
     */
    fun modifyApplactionSuccess(modifyRsp: ModifyRsp?) {
        inComeBean.apply {
            merchReqBean?.incomLogNo = modifyRsp?.incomLogNo
            merchReqBean?.mrchStatus = modifyRsp?.mrchStatus
            mPresenter?.modifyMrch(merchReqBean) { modifyMrch(it) }
        }
    }

    /**
     * 修改商户成功处理
     */
    fun modifyMrch(mrchRegResp: AdditionalRsp) {
        // A bean that still needs fees goes on to the fee screen. Otherwise the merchant list is
        // told to refresh and the result screen reports the edit as successful.
        val mrchRegReqBean = inComeBean.merchReqBean
        if (mrchRegReqBean?.isNextToInputFee() == true) {
            hideWaitDialog()
            gotoInputFeeActivity()
        } else {
            MerchantDataEvent.updateList()
            ResultActivity.start(this, true, "修改成功", "")
        }
    }

    /**
     * remarkClick is saved before the chooser opens, so displayImage knows which photo slot the
     * new image belongs to.
     */
    fun showChooseDialog(item: PhotoImageBean) {
        inComeBean.remarkClick = item.remark
        // The commit reminder is shown only the first time. Its callback clears the flag and then
        // opens the chooser.
        if (isFistShowCommitRemind) {
            showCommitRemindDialog {
                isFistShowCommitRemind = false
                showChooseDialog(item.remark)
            }
        } else {
            showChooseDialog(item.remark)
        }
    }

    /**
     * If any photo is still marked for update, the upload runs first and updataInfo continues the
     * Next flow because isNext is set. Otherwise validation starts at once.
     */
    private fun upLoadImageFile() {
        if (isNeedUpdatePhotoImage(inComeBean.photoImgList)) {
            addSubmitPath()
        } else {
            gotoNextInCome(inComeBean.merchReqBean)
        }
    }

    lateinit var presenter: MrchDetailPresenter

    /**
     * Runs whenever the org selection changes. It refreshes the default values, enables sub-branch
     * selection, refreshes the area picker and rebuilds the photo views. A settlement card number
     * that is present may then be checked again.
     */
    fun updateAllViews() {
        fragmentUserNo?.updateDefaultViews()
        fragmentSelectBank?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.canSelectSubBranch = true
                it.updateDefaultData()
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.canSelectSubBranch = true
                            it.updateDefaultData()
                        }
                    }
                }
            }
        }
        fragmentMerchantInfo?.updateAreaPickerView()
        fragmentPhoto?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initPhotoView(inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            it.initPhotoView(inComeBean.photoImgList) { _, bean -> showChooseDialog(bean) }
                        }
                    }
                }
            }
        }
        fragmentSettle?.also {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                // Only a non-empty card number on a settlement that is not to a public account is
                // checked again. checkCardBin still skips it when it equals the number stored in
                // the bean.
                if (it.getSettBankNo()?.length ?: 0 > 0) {
                    if (it.inComeBean.merchReqBean?.isSettToPublic() != true) {
                        checkCardBin(it.getSettBankNo())
                    }
                }
            } else {
                thread {
                    it.countDownLatch.await()
                    runOnUiThread {
                        if (it.countDownLatch.count.toInt() == 0) {
                            if (it.getSettBankNo()?.length ?: 0 > 0) {
                                if (it.inComeBean.merchReqBean?.isSettToPublic() != true) {
                                    checkCardBin(it.getSettBankNo())
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击某个view时，隐藏键盘和清除输入的焦点
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touch coordinates are matched against the registered focusable views. A touch on any of
        // them keeps the current focus and keyboard.
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        var touchedOnFocusable = false
        for (view in inComeBean.focusableViews) {
            if (touchOnView(view, x, y)) {
                touchedOnFocusable = true
                break
            }
        }
        // Any touch elsewhere clears the focused field and hides the soft keyboard.
        if (!touchedOnFocusable) {
            val oldFocus = currentFocus
            if (oldFocus != null) {
                oldFocus.clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(oldFocus.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        // The event is always passed on, so normal touch handling continues whether or not focus
        // was cleared.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Shows the new image in the slot recorded by showChooseDialog and then uploads it right away.
     */
    override fun displayImage(bitmap: Bitmap, picLoadType: String, file: Uri?) {
        updatePhotoImageView(inComeBean.remarkClick, bitmap, picLoadType, inComeBean.photoImgList)
        gotoSingleUpImgLoader()
    }

    /**
     * Applies an OCR reply. It is always recorded in ocrRspBean first. Only a reply with ocrStatus
     * "1" fills the form, by card type: license data goes to the license, merchant, store and
     * possibly settlement fields; ID data goes to the settlement or corporate section depending on
     * isSetAcc; a bank card number goes to the settlement section and checkCardBin.
     */
    private fun updateOcrInfo(model: OcrInfoRspParam) {
        updateOcrInfoRSp(model, ocrRspBean, inComeBean.isSetAcc)

        if ("1" == model.ocrStatus) {
            val cardType = model.cardType
            if (CardType.BUSINESS_CARD.type == cardType) {
                //营业执照ui更新
                val cardInfo = model.cardInfo
                if (cardInfo != null) {
                    fragmentLicense?.ocrUpdateInfo(cardInfo)
                    fragmentMerchantInfo?.updateMrchName(cardInfo.name)
                    fragmentMerchantInfo?.updateAddress(cardInfo.address)
                    //更新OCR人员信息
                    fragmentStore?.storeName = cardInfo.name ?: ""
                    // The license name becomes the settlement account name only when the account
                    // type is empty or "0".
                    if (inComeBean.merchReqBean?.settBankAccType.isNullOrEmpty() || inComeBean.merchReqBean?.settBankAccType == "0") {
                        fragmentSettle?.setSettAccBankName(cardInfo.name)
                    }
                }
            } else if (CardType.ID_CARD.type == cardType) {
                // isSetAcc was set by gotoOcr from the photo's remark. True means the ID belongs
                // to the settlement account holder, not the legal person.
                if (inComeBean.isSetAcc) {
                    fragmentSettle?.updateOcrSettIdCardInfo(model.cardInfo)
                } else {
                    //身份证ui更新
                    fragmentCorp?.updateOcrInfo(model.cardInfo)
                    val cardInfo = model.cardInfo
                    cardInfo?.run {
                        //更新OCR人员信息
                        if (!name.isNullOrEmpty()) {
                            fragmentStore?.storeIdName = cardInfo.name
                            if (inComeBean.merchReqBean?.isSettToCry() == true) {
                                fragmentSettle?.setSettAccBankName(cardInfo.name)
                            }
                        }
                        if (!cardNo.isNullOrEmpty()) {
                            fragmentStore?.storeIdCard = cardInfo.cardNo
                        }
                    }
                }
            } else if (CardType.BANK_CARD.type == cardType) {
                //银行卡ui更新
                val cardInfo = model.cardInfo
                // The OCR card number is written to the settlement section and then checked like a
                // typed number, so an unchanged number is skipped there.
                cardInfo?.run {
                    fragmentSettle?.setSettBankNo(cardInfo.cardNo)
                    checkCardBin(cardInfo.cardNo)
                }
            }
        } else {
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }
    }

    /**
     * Everything runs inside runOnUiThread, so this can be called from any thread. It stores the
     * log number and status, starts the three retry checks on the bean, and opens the fee screen.
     */
    fun inComeSucess(mrchRegResp: MrchRegResp) {
        this.runOnUiThread {
            inComeBean.apply {
                hideWaitDialog()
                isNext = false
                merchReqBean?.run {
                    // Once this is set, a later submit of the same bean takes the modify path in
                    // checkYsOrCompany.
                    incomLogNo = mrchRegResp.incomLogNo
                    this.mrchStatus = mrchRegResp.mrchStatus?.toString()

                    // 银行卡认证重试
                    FailCheckManager.failCheckBankRetry(this)
                    // 信用卡认证重试
                    FailCheckManager.failCheckCardRetry(this)
                    // 反扫签约重试
                    ReverseQrScanManager.remindWxZfbSign(this@InputMrchInfoActivity, this)
                }
                gotoInputFeeActivity()
            }
        }
    }

    /**
     * The two getters that override SettleDataView read the current text of the license and
     * corporate sections and return null when that section is absent.
     */
    override fun getLicName(): String? = fragmentLicense?.licName?.toString()

    override fun getMrchIdName(): String? {
        return fragmentCorp?.mrchIdName?.toString()
    }

    fun getMrchIdCardNo(): CharSequence? = fragmentCorp?.mrchIdCardNo

    fun getMrchName(): CharSequence? = fragmentMerchantInfo?.getMrchName()
    fun getMrchPhoneNo(): CharSequence? = fragmentMerchantInfo?.getMrchIdPhoneNo()

    /**
     * Delegates to the presenter with the current request bean. It is reached after a new
     * registration succeeds or after an edit that still needs fees.
     */
    fun gotoInputFeeActivity() {
        mPresenter?.gotoInputFeeActivity(this, inComeBean.merchReqBean)
    }

    /**
     * Every result is forwarded to all attached fragments, because a fragment's own launches may
     * report back through this activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
        // Only a result with request code 11101 and result code 11102 is handled. The selected
        // shop is loaded only if its type matches the form's merchant type, and an empty type is
        // ignored.
        if (requestCode == 11101 && resultCode == 11102) {
            val shopType = data?.getStringExtra("KEY_SELECT_SHOP_TYPE")
            if (shopType.isNullOrEmpty()) {
                return
            }
            if (data?.getStringExtra("KEY_SELECT_SHOP_TYPE") == inComeBean.merchReqBean?.mrchType) {
                feedIncomeInfo(data?.getStringExtra("KEY_SELECT_SHOP_CODE") ?: "")
            }
        }
    }

    /**
     * finish is called only from the confirm action of the dialog. The method itself always
     * returns false.
     */
    override fun isBack(): Boolean {
        popConfirmAndCancelDialog(message = "确定要退出编辑界面？", onConfirmListener = { finish() })
        return false
    }

    override fun getLayoutId(): Int = R.layout.activity_input_mrch_info_new

    companion object {
        /**
         * Starts a new registration. The type, the product type and the open-card data as JSON are
         * passed as extras, and initView reads them.
         */
        fun start(activity: Activity, mrchType: String, productType: String? = "0", openCardDetail: OpenCardDetail? = OpenCardDetail()) {
            val intent = Intent(activity, InputMrchInfoActivity::class.java)
            intent.putExtra("mrchType", mrchType)
            intent.putExtra("productType", productType)
            intent.putExtra("OPEN_CARD_DETAIL", Gson().toJson(openCardDetail, object : TypeToken<OpenCardDetail?>() {}.type))
            activity.startActivity(intent)
        }

        /**
         * Starts an edit. Only the serialized bean is passed, so initView takes the merchant type
         * and every other field from that bean.
         */
        fun start(activity: Activity, bean: MrchRegReqBean?) {
            val intent = Intent(activity, InputMrchInfoActivity::class.java)
            intent.putExtra("MrchRegReqBean", Gson().toJson(bean))
            activity.startActivity(intent)
        }
    }
}
