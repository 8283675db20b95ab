/*
 * Hosts the screen for editing a merchant's basic registration data, built from up to five
 * fragments that share the request state held in inComeBean. initView adds the fragments in one
 * transaction and then wires each one. A fragment whose countDownLatch is already at zero is wired
 * at once. Otherwise a background waiter object does the wiring once the latch opens. Focus-loss
 * listeners copy typed values forward into later sections, mostly only into empty fields. A picked
 * image flows through displayImage, gotoSingleUpImgLoader and gotoOcr into updateOcrInfo, and the
 * Next button either uploads pending images or runs validation and the presenter's check.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.isOcrLicense
import com.alberix.huilaidian.nagent.ta.updateOcrInfoRSp
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.isCheckCompany
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.onClick
import kotlin.concurrent.thread
import net.welvenia.android.uikit.button.UIKitCommonButton

/**
 * Overrides the ModifyBaseActivity hooks for layout, image display, OCR and submission, and reads
 * the shared inComeBean, ocrRspBean and mModifyPresenter from that base.
 */
class ModifyMerchantBasicInfoActivity : ModifyBaseActivity() {

    /**
     * Every fragment field stays null until initView runs. All access goes through ?., so a
     * fragment that was never added is silently skipped everywhere.
     */
    private var fragmentCorp: CorporateFragment? = null
    /**
     * Unlike the other three fragment fields, this one and fragmentStore are internal rather than
     * private, so other code in the module can reach them.
     */
    internal var fragmentMerchantInfo: MerchantInfoFragment? = null
    private var fragmentLicense: LicenseFragment? = null
    internal var fragmentStore: StoreInfoFragment? = null
    private var fragmentPhoto: OtherPhotoFragment? = null

    companion object {

        /**
         * The bean crosses the Intent as a JSON string under the "MrchRegReqBean" extra. A null
         * bean is written as the Gson literal "null".
         */
        fun start(activity: Activity, bean: MrchRegReqBean?) {
            val intent = Intent(activity, ModifyMerchantBasicInfoActivity::class.java)
            intent.putExtra("MrchRegReqBean", Gson().toJson(bean))
            activity.startActivity(intent)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_modify_merchant_basic_info
    }

    /**
     * Each fragment pushes its typed inputs into the shared state. The result is true in every
     * case, so whether submission goes on depends only on checkValue in gotoModifyMerchantInfo.
     */
    private fun getInputValues(): Boolean {
        fragmentLicense?.getValues()  // 营业执照
        fragmentMerchantInfo?.getValues()  // 商户信息
        fragmentCorp?.getInputValues() // 法人信息
        fragmentStore?.getInputValue() // 结算账户
        return true  // false-数据不合法，不跳转
    }


    /**
     * 单张图片上传流程
     */
    private fun gotoSingleUpImgLoader() {
        // 身份证正反面/银行卡图片数据 进行OCR
        val remarkClick = inComeBean.remarkClick
        // The two settlement ID card sides, the settlement bank card and both corporate ID card
        // sides always request OCR. The license requests it only when isOcrLicense accepts the
        // merchant type, and every other image turns it off.
        if (remarkClick == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT
            || remarkClick == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK
            || remarkClick == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD
            || remarkClick == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK
            || remarkClick == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT
        ) {
            inComeBean.isNextOcr = true
        } else if (remarkClick == ImageRemarkKey.REMARK_IMG_LICENSE) {
            // 营业执照
            val merchType: String? = inComeBean.merchReqBean?.mrchType
            inComeBean.isNextOcr = merchType.isOcrLicense()
        } else {
            inComeBean.isNextOcr = false
        }
        // addSubmitPath follows for every image type. isNextOcr is the flag gotoOcr later checks
        // before it queries.
        addSubmitPath()
    }

    /**
     * 初始化页面，包括创建View 和 加载数据到View
     */
    private fun initPhotoView() {
        // 初始化 照片股olderView
        inComeBean.photoImgList.clear()
        // 营业执照
        fragmentLicense?.let {
            // A latch count of zero means the fragment's views exist, so photo views are built
            // here on the calling thread. The license fragment reads it.inComeBean, which is the
            // same object passed to it in initView.
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                // Tapping any photo opens the chooser for that photo's bean. The view argument is
                // ignored.
                it.initPhotoView(it.inComeBean.photoImgList) { view, bean ->
                    showChooseDialog(bean)
                }
            } else {
                // Waits on the latch off the main thread, then sets up the views on the main thread.
                thread(block = InitPhotoViewLicenseWait(it, this))
            }
        }

        // 法人身份证
        fragmentCorp?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                // The corporate and other-photo fragments append to the same photoImgList, which
                // was cleared at the start of this method.
                it.initPhotoView(inComeBean.photoImgList) { view, bean ->
                    showChooseDialog(bean)
                }
            } else {
                thread(block = InitPhotoViewCorporateWait(it, this))
            }
        }

        // 其他费必传图片
        fragmentPhoto?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initPhotoView(inComeBean.photoImgList) { view, bean ->
                    showChooseDialog(bean)
                }
            } else {
                thread(block = InitPhotoViewOtherWait(it, this))
            }
        }
    }

    /**
     * 初始化各表单数据及输入框焦点监听
     */
    private fun initViewListener() {
        // 营业执照
        fragmentLicense?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initViewData()
                // When the license name loses focus and holds 1 to 20 characters, it fills the
                // merchant name and store name only where they are empty. For example, an
                // 11-character name fills an empty merchant name, while a 25-character name fills
                // nothing.
                it.inputLicName?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        getLicName()?.let {
                            if (it.isNotEmpty() && it.length <= 20) {
                                if (fragmentMerchantInfo?.getMrchName().isNullOrEmpty()) {
                                    fragmentMerchantInfo?.setMrchName(it)
                                }
                                if (fragmentStore?.storeName.isNullOrEmpty()) {
                                    fragmentStore?.storeName = it
                                }
                            }
                        }
                    }
                }
            } else {
                thread(block = InitViewListenerLicenseWait(it, this))
            }
        }

        // 商户信息
        fragmentMerchantInfo?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initViewData()
                it.initFocusableViews(inComeBean.focusableViews)
                // A merchant name of 1 to 20 characters overwrites the store name even when the
                // store name already has a value, unlike the license listener above.
                it.getInputMrchName()?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        getMrchName()?.let {
                            if (it.isNotEmpty() && it.length <= 20) {
                                fragmentStore?.storeName = it
                            }
                        }
                    }
                }
                // The merchant phone fills the store phone only when the store phone is empty.
                it.getInputMrchPhone()?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        getMrchPhoneNo()?.let {
                            if (it.isNotEmpty()) {
                                if (fragmentStore?.storePhoneNo.isNullOrEmpty()) {
                                    fragmentStore?.storePhoneNo = it
                                }
                            }
                        }
                    }
                }
            } else {
                thread(block = WaitViewCreatedMerchantInfo(it, this))
            }
        }

        // 法人
        fragmentCorp?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.addFocusableViews(inComeBean.focusableViews)
                it.initViewData()
                // The legal-person name is copied as it stands, even if it is null or empty,
                // whenever the store's ID name is empty.
                it.inputMrchIdName?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        val mrchIdName = getMrchIdName()
                        if (fragmentStore?.storeIdName.isNullOrEmpty()) {
                            fragmentStore?.storeIdName = mrchIdName
                        }
                    }
                }
                // A non-empty ID card number seeds the store's ID card field, and only when that
                // field is empty.
                it.inputMrchIdCard?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        getMrchIdCardNo()?.let {
                            if (it.isNotEmpty()) {
                                if (fragmentStore?.storeIdCard.isNullOrEmpty()) {
                                    fragmentStore?.storeIdCard = it
                                }
                            }
                        }
                    }
                }
            } else {
                thread(block = WaitViewCreatedCorporate(it, this))
            }
        }

        // 结算信息
        fragmentStore?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                // The store and other-photo fragments are loaded through initUpdateData rather
                // than initViewData, and they get no focus listeners.
                it.initUpdateData()
            } else {
                thread(block = WaitViewCreatedStoreInfo(it))
            }
        }

        // 其他费
        fragmentPhoto?.let {
            println("countDownLatch.count.toInt() = [${it.countDownLatch.count.toInt()}], fragment = [${it.javaClass.name}]")
            if (it.countDownLatch.count.toInt() == 0) {
                it.initUpdateData()
            } else {
                thread(block = WaitViewCreatedOtherPhotoData(it))
            }
        }

        // 拍照没有上传的图片
        initPhotoView()
    }

    /**
     * 图片资料上传
     */
    private fun upLoadImageFile() {
        // 判断是否有图片需要上传
        if (isNeedUpdatePhotoImage(inComeBean.photoImgList)) {
            // Pending photos go to the upload path first. With none pending, submission continues
            // directly with the current bean.
            addSubmitPath()
        } else {
            gotoModifyMerchantInfo(inComeBean.merchReqBean)
        }
    }

    /**
     * 根据 Ocr 查询结果更新 View
     */
    private fun updateOcrInfo(ocrRspParam: OcrInfoRspParam) {
        // 设置 OCR 查询结果
        updateOcrInfoRSp(ocrRspParam, ocrRspBean, inComeBean.isSetAcc)
        // Only the status "1" counts as success. Any other value is logged and leaves the fields
        // untouched.
        if (ocrRspParam.ocrStatus == "1") {
            // 成功
            val cardInfo: CardInfo?
            // 成功类型
            val cardType = ocrRspParam.cardType
            if (cardType == CardType.BUSINESS_CARD.type) {
                // 营业执照信息
                cardInfo = ocrRspParam.cardInfo
                if (cardInfo != null) {
                    fragmentLicense?.ocrUpdateInfo(cardInfo)
                    fragmentMerchantInfo?.updateMrchName(cardInfo.name)
                    // The recognised license name replaces the store name unconditionally, and a
                    // null name becomes "".
                    fragmentStore?.storeName = cardInfo.name ?: ""
                }
            } else if (cardType == CardType.ID_CARD.type) {
                // 身份证信息
                fragmentCorp?.updateOcrInfo(ocrRspParam.cardInfo)
                // For an ID card, the recognised name and number overwrite the store's ID fields
                // only when the OCR value is non-empty.
                cardInfo = ocrRspParam.cardInfo
                // 设置结算账户信息
                if (cardInfo != null) {
                    if (!cardInfo.name.isNullOrEmpty()) {
                        fragmentStore?.storeIdName = cardInfo.name
                    }
                    if (!cardInfo.cardNo.isNullOrEmpty()) {
                        fragmentStore?.storeIdCard = cardInfo.cardNo
                    }
                }
            }
        } else {
            // 失败
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }
    }


    /**
     * The bitmap is placed into the photo slot of the last-clicked remark key before the OCR
     * decision is made for that key.
     */
    override fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
        updatePhotoImageView(
            inComeBean.remarkClick,
            bitmap, picLoadType,
            inComeBean.photoImgList
        )
        gotoSingleUpImgLoader()
    }

    override fun gotoModifyMerchantInfo(merchReqBean: MrchRegReqBean?) {
        if (getInputValues()) {
            // A failed checkValue stops submission here, before the presenter is involved.
            if (!checkValue(inComeBean.merchReqBean)) {
                return;
            }
        } else {
            return;
        }
        var isCheckCompany = false
        // 商户名称校验
        val isCheckName = AppConfig.getBooleanValue("KEY_IS_CHECK_MRCHANT_NAME", false)
        if (isCheckName) {
            // 判断当前前是 企业账户
            val merchType = inComeBean.merchReqBean?.mrchType ?: ""
            isCheckCompany = isCheckCompany(merchType)
        }

        // The presenter always receives a non-null bean, since a new MrchRegReqBean replaces a
        // null one. Its result goes to a callback object that holds this activity.
        mModifyPresenter?.checkYsOrCompanyAndNext(false, isCheckCompany, inComeBean.merchReqBean
            ?: MrchRegReqBean(), GotoModifyMerchantInfoLambda(this))


    }


    /**
     * Only the license key and the two corporate ID card keys map to a card type. For any other
     * key, including the settlement card keys, cardType stays null and no query is sent.
     */
    override fun gotoOcr(key: Int, imgePicId: String?, merPicType: String?) {
        var cardType: String? = null
        var facSide: String? = null
        if (key == ImageRemarkKey.REMARK_IMG_LICENSE) {
            cardType = CardType.BUSINESS_CARD.type
        } else if (key == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT) {
            // 法人正面
            inComeBean.isSetAcc = false
            cardType = CardType.ID_CARD.type
            // The face side is "0" for the front of the legal-person ID card and "1" for the back.
            facSide = "0"
        } else if (key == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK) {
            // 法人反面
            inComeBean.isSetAcc = false
            cardType = CardType.ID_CARD.type
            facSide = "1"
        }
        // Both conditions must hold: a mapped card type, and isNextOcr set to true by
        // gotoSingleUpImgLoader.
        if (!cardType.isNullOrEmpty() && inComeBean.isNextOcr) {
            mModifyPresenter?.ocrInfoQuery(GotoOcrParamsLambda(cardType, facSide, this, key, imgePicId, merPicType), merPicType, { result ->
                run {
                    updateOcrInfo(result)
                }
            })
        }
    }

    override fun initView() {
        super.initView()
        val transaction = supportFragmentManager.beginTransaction()
        // The license and store fragments are added only when isSmallType() returns false. A true
        // result or a null bean leaves both fields null.
        if (inComeBean.merchReqBean?.isSmallType() == false) {
            val licenseFragment = LicenseFragment(inComeBean)
            transaction.replace(R.id.fragment_licence, licenseFragment)
            fragmentLicense = licenseFragment
            val storeFragment = StoreInfoFragment(inComeBean)
            transaction.replace(R.id.fragment_store_info, storeFragment)
            fragmentStore = storeFragment
        }
        val merchantInfoFragment = MerchantInfoFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_mrch_info, merchantInfoFragment)
        fragmentMerchantInfo = merchantInfoFragment

        val corpFragment = CorporateFragment(inComeBean.merchReqBean)
        transaction.replace(R.id.fragment_corporate, corpFragment)
        // The corporate and other-photo fragments share the base activity's closeImageListener for
        // removing a photo.
        corpFragment.mPhotoCloseListener = closeImageListener
        fragmentCorp = corpFragment

        val photoFragment = OtherPhotoFragment(inComeBean.merchReqBean)
        photoFragment.mPhotoCloseListener = closeImageListener
        transaction.replace(R.id.fragment_photo, photoFragment)
        fragmentPhoto = photoFragment
        // commit() only schedules the transaction, so fragment views may not exist yet when wiring
        // runs next. That is why wiring checks each fragment's latch.
        transaction.commit()
        // 数据初始化，必传项View焦点处理
        initViewListener()
        // 点击下一步
        val btnNext = findViewById<UIKitCommonButton>(R.id.btnNext)
        btnNext.onClick {
            // isNext is set before the upload starts, so later steps can tell that the flow was
            // started by the Next button.
            inComeBean.isNext = true
            upLoadImageFile()
        }
    }


    /**
     * 法人姓名
     */
    fun getMrchIdName(): CharSequence? = fragmentCorp?.mrchIdName

    /**
     * 法人证件号码
     */
    fun getMrchIdCardNo(): CharSequence? = fragmentCorp?.mrchIdCardNo

    /**
     * 商户电话
     */
    fun getMrchPhoneNo(): CharSequence? = fragmentMerchantInfo?.getMrchIdPhoneNo()


    /**
     * 商户名称
     */
    fun getMrchName(): CharSequence? = fragmentMerchantInfo?.getMrchName()

    /**
     * 营业执照名称
     */
    fun getLicName(): CharSequence? = fragmentLicense?.licName
}
