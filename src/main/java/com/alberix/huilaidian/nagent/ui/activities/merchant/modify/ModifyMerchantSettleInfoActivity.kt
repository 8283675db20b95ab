/*
 * Runs the screen for editing a merchant's settlement details. initView chooses SettleFragment or
 * SmallSettleFragment, depending on whether the bean is a small type, and always adds
 * SelectBankFragment. Each fragment's views are touched only after its countDownLatch opens, by
 * waiting on a background thread and then posting back to the main thread. Photos go from
 * displayImage through gotoSingleUpImgLoader, which sets isNextOcr before addSubmitPath; gotoOcr
 * and updateOcrInfo copy recognised card data into the fragments and start a card-bin lookup. The
 * Next button either uploads changed photos or runs gotoModifyMerchantInfo, which collects input,
 * validates it, asks the presenter and shows a confirm dialog; isCheckingCardBin blocks submission
 * while a lookup is pending.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.ta.updateOcrInfoRSp
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.OcrInfoRspParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleDataView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SettleFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SmallSettleFragment
import com.alberix.huilaidian.nagent.ui.widget.dialog.SureMrchInfoDialog
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.toast
import kotlin.concurrent.thread

/**
 * 结算信息
 */
class ModifyMerchantSettleInfoActivity : ModifyBaseActivity(), SettleDataView {

    /**
     * Assigned in initView and read by the card-bin lookup callback, so it stays null until
     * initView has run.
     */
    var fragmentSelectBank: SelectBankFragment? = null
    private var fragmentSettle: SettleFragment? = null
    private var fragmentSmallSettle: SmallSettleFragment? = null
    /**
     * Set when a card-bin lookup starts and cleared only when its result has been applied to the
     * bank fragment or the number fails the local check. gotoModifyMerchantInfo returns without
     * submitting while it is true.
     */
    @Volatile
    var isCheckingCardBin = false

    override fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
        // Stores the bitmap in the photo list slot chosen by inComeBean.remarkClick, before
        // gotoSingleUpImgLoader decides whether that image goes to OCR.
        updatePhotoImageView(
            inComeBean.remarkClick,
            bitmap,
            picLoadType,
            inComeBean.photoImgList,
        )
        gotoSingleUpImgLoader()
    }

    override fun gotoModifyMerchantInfo(merchReqBean: MrchRegReqBean?) {
        // Pulls the fragments' current field values into the bean first, so validation sees what
        // was typed; this runs even when the guards below return early.
        getInputValue(merchReqBean)
        XLog.i("gotoModifyMerchantInfo-->start")
        // Returns silently, so the user has to press Next again once the lookup has finished.
        if (isCheckingCardBin) {
            return
        }
        if (!checkSettleValue(merchReqBean)) {
            return
        }
        val isCheckThreeElement = AppConfig.getBooleanValue("KEY_IS_CHECK_THREE_ELEMENT", false)
        // Example: with the config flag true and isSettToPublic false, this is true; with the flag
        // false it is false whatever the bean holds.
        val isUpgradeCompany = isCheckThreeElement && !(merchReqBean?.isSettToPublic() ?: false)

        // merchReqBean cannot be null here because checkSettleValue returns false for null, so the
        // empty-bean fallback only satisfies the parameter type.
        mModifyPresenter?.checkYsOrCompanyAndNext(
            isUpgradeCompany,
            false,
            merchReqBean ?: MrchRegReqBean()
        ) { t, _ ->
            SureMrchInfoDialog(merchReqBean, Pair(t, null))
                .setOnSureListener {
                    // modifyMerchantInfo runs only when the user confirms the dialog built from
                    // the presenter's result.
                    modifyMerchantInfo()
                }.show(supportFragmentManager, "mrchInfo")
        }


    }

    /**
     * 校验结算信息值是否正确
     */
    private fun checkSettleValue(merchReqBean: MrchRegReqBean?): Boolean {
        if (merchReqBean == null) return false
        // Checks run in order and the first failure shows its toast and returns false, so the user
        // sees one problem at a time.
        when {
            merchReqBean.settAccBankName.isNullOrEmpty() -> {
                ToastUtils.toast("请填写结算人姓名")
                return false
            }
            merchReqBean.bankBranchCode.isNullOrEmpty() -> {
                ToastUtils.toast("请获取获取开户支行")
                return false
            }
            merchReqBean.settBankAccNo.isNullOrEmpty() -> {
                ToastUtils.toast("请获取获取结算卡号")
                return false
            }
            // The card-number checksum is applied only when settBankAccType is "1"; other types
            // pass this step with any non-empty number.
            merchReqBean.settBankAccType == "1"
                    && !(CheckBankCardUtils.checkBankCard(merchReqBean.settBankAccNo ?: "")) -> {
                ToastUtils.toast("银行卡卡号不正确")
                return false
            }
            // In this case the settlement person's ID number, start date, end date and ID validity
            // are checked, and the inner when returns true itself, so the copy step below is not
            // reached.
            merchReqBean.settBankAccType == "1"
                    && "0" == merchReqBean.isSettSameMrch -> {
                when {
                    merchReqBean.settAccIdCardNo.isNullOrEmpty() -> {
                        ToastUtils.toast(R.string.comm_get_sett_acc_id_card_no)
                        return false
                    }
                    merchReqBean.settAccIdCardStart.isNullOrEmpty() -> {
                        ToastUtils.toast("请获取结算人身份开始日期")
                        return false
                    }
                    merchReqBean.settAccIdCardExpire.isNullOrEmpty() -> {
                        ToastUtils.toast("请获取结算人身份证截止日期")
                        return false
                    }
                    !IdCardUtil.isValidatedAllIdcard(merchReqBean.settAccIdCardNo) -> {
                        ToastUtils.toast("结算人身份证不合规")
                        return false
                    }
                    else -> return true
                }
            }
        }

        // Copies the merchant's ID number and dates into the settlement fields of the caller's
        // bean, so a later submission carries them.
        if (merchReqBean.isSettToCry()) {
            merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo
            merchReqBean.settAccIdCardExpire = merchReqBean.mrchIdCardExpire
            merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart
        }

        return true
    }


    /**
     * Only one of the two settle fragments is created by initView, so only one of these calls does
     * anything. SettleFragment takes no argument, while SmallSettleFragment is handed the bean.
     */
    private fun getInputValue(merchReqBean: MrchRegReqBean?) {
        fragmentSettle?.getInputValues()
        fragmentSmallSettle?.getInputValues(merchReqBean)
    }


    override fun gotoOcr(key: Int, imgePicId: String?, merPicType: String?) {
        // Both ID card sides mark inComeBean.isSetAcc, which updateOcrInfo later checks before
        // applying ID data. Any key other than the three settlement images gives null.
        val cardType: String? = when (key) {
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT -> {
                inComeBean.isSetAcc = true
                CardType.ID_CARD.type
            }
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK -> {
                inComeBean.isSetAcc = true
                CardType.ID_CARD.type
            }
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD -> {
                CardType.BANK_CARD.type
            }
            else -> {
                null
            }
        }
        // The side sent with the request is "0" for the front and "1" for the back. A bank card
        // gets null.
        val isOCR: String? = when (key) {
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT -> {
                "0"
            }
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK -> {
                "1"
            }
            else -> {
                null
            }

        }
        // Example: the business-licence key gives a null cardType, so the progress is hidden and
        // nothing is queried even when isNextOcr is true.
        if (cardType.isNullOrEmpty() || !inComeBean.isNextOcr) {
            hideProgress()
            return
        }

        // The first lambda fills the request fields and the last one receives the result, which
        // goes to updateOcrInfo.
        mModifyPresenter?.ocrInfoQuery({
            this.cardType = cardType
            this.cardSide = isOCR
            this.picId = imgePicId
        }, merPicType) {
            updateOcrInfo(it)
        }
    }

    /**
     * ocr识别+OCR分类
     */
    private fun gotoSingleUpImgLoader() {
        // isNextOcr has to be set before addSubmitPath so that the step after the upload knows
        // whether to run OCR.
        when (inComeBean.remarkClick) {
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT,
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK,
            ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD -> inComeBean.isNextOcr = true
            ImageRemarkKey.REMARK_IMG_LICENSE_OPEN_ACCOUNT -> inComeBean.let {
                // Example: settBankAccType "1" gives true; null, empty or "0" gives false.
                it.isNextOcr =
                        !(it.merchReqBean?.settBankAccType
                            .isNullOrEmpty() || it.merchReqBean?.settBankAccType == "0")

            }
            else -> inComeBean.isNextOcr = false
        }
        addSubmitPath()
    }

    private fun initPhotoView() {
        // The list is emptied first because the fragments fill it again, and reinitialising
        // without clearing would duplicate entries.
        inComeBean.photoImgList.clear()
        if (fragmentSettle != null) {
            fragmentSettle?.apply {
                println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                // A count of zero means the fragment's views are ready. Otherwise a worker thread
                // blocks on await, keeping the wait off the main thread, and then posts the view
                // work to mainHandler.
                if (countDownLatch.count.toInt() == 0) {
                    initPhotoView(inComeBean.photoImgList) { _, bean ->
                        showChooseDialog(bean)
                    }
                } else {
                    thread {
                        countDownLatch.await()
                        this.mainHandler.post {
                            initPhotoView(inComeBean.photoImgList) { _, bean ->
                                showChooseDialog(bean)
                            }
                        }
                    }

                }
            }

        }
        if (fragmentSmallSettle != null) {
            fragmentSmallSettle?.apply {
                println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                if (countDownLatch.count.toInt() == 0) {
                    // Only the small settle fragment also registers its focusable views.
                    initFocusView(inComeBean.focusableViews)
                    initPhotoView(inComeBean.photoImgList) { _, bean ->
                        showChooseDialog(bean)
                    }
                } else {
                    thread {
                        countDownLatch.await()
                        this.mainHandler.post {
                            initFocusView(inComeBean.focusableViews)
                            initPhotoView(inComeBean.photoImgList) { _, bean ->
                                showChooseDialog(bean)
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 检测绑卡银行
     */
    fun checkCardBin(cardNO: String?) {
        // Skips empty input and a number equal to the bean's stored settBankAccNo, so an unchanged
        // card is not looked up again.
        if (cardNO.isNullOrEmpty() || cardNO == inComeBean.merchReqBean?.settBankAccNo) {
            return
        }
        isCheckingCardBin = true
        XLog.i("checkCardBin-->start")
        // The local checksum runs before the presenter's lookup; a failure clears the flag
        // straight away and shows a toast.
        if (CheckBankCardUtils.checkBankCard(cardNO)) {
            mModifyPresenter?.gotoCheckCardBin(
                cardNO,
                inComeBean.merchReqBean?.orgNo
            ) {
                // The flag is cleared in the same step that applies the result, so submission is
                // allowed again only once the bank fragment shows the looked-up data.
                if (fragmentSelectBank != null) {
                    fragmentSelectBank?.apply {
                        println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
                        if (countDownLatch.count.toInt() == 0) {
                            updateCardBinInfo(it)
                            isCheckingCardBin = false
                        } else {
                            thread {
                                countDownLatch.await()
                                this.mainHandler.post {
                                    updateCardBinInfo(it)
                                    isCheckingCardBin = false
                                }
                            }
                        }
                    }


                }

            }
        } else {
            isCheckingCardBin = false
            toast("卡号不正确")
        }
    }

    private fun initViewListener() {
        // Each fragment is wired only after its latch opens. The callback from SettleFragment also
        // enables sub-branch selection before the lookup, while the one from SmallSettleFragment
        // does not.
        fragmentSettle?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initUpdateData()
                gotoCheckCardBin = {
                    fragmentSelectBank?.canSelectSubBranch = true
                    checkCardBin(it)
                }
            } else {
                thread {
                    countDownLatch.await()
                    this.mainHandler.post {
                        initUpdateData()
                        gotoCheckCardBin = {
                            fragmentSelectBank?.canSelectSubBranch = true
                            checkCardBin(it)
                        }
                    }
                }
            }
        }
        fragmentSmallSettle?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initUpdateData(inComeBean?.merchReqBean)
                gotoCheckCardBin = {
                    checkCardBin(it)
                }
            } else {
                thread {
                    countDownLatch.await()
                    this.mainHandler.post {
                        initUpdateData(inComeBean?.merchReqBean)
                        gotoCheckCardBin = {
                            checkCardBin(it)
                        }
                    }
                }
            }

        }
        fragmentSelectBank?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initUpdateData()
            } else {
                thread {
                    countDownLatch.await()
                    this.mainHandler.post {
                        initUpdateData()
                    }
                }
            }
        }

        // 初始化图片/遍历
        initPhotoView()
    }

    private fun upLoadImageFile() {
        // When photos need uploading, the upload path is taken instead; otherwise the data is
        // submitted straight away.
        if (isNeedUpdatePhotoImage(inComeBean.photoImgList)) {
            addSubmitPath()
        } else {
            gotoModifyMerchantInfo(inComeBean.merchReqBean)
        }
    }


    /**
     * 根据OCR识别结果更新结算信息
     */
    private fun updateOcrInfo(ocrRspParams: OcrInfoRspParam) {
        // The shared OCR result bean is updated before the status is checked, so it changes even
        // when recognition failed.
        updateOcrInfoRSp(
            //拿到识别结果后更新OCRResultBean中的值
            ocrRspParams, ocrRspBean, inComeBean.isSetAcc
        )
        if ("1" == ocrRspParams.ocrStatus) {
            when (ocrRspParams.cardType) {
                CardType.ID_CARD.type -> {//身份证
                    // ID card data is applied only for settlement-person images and only to
                    // SettleFragment; the small fragment gets no ID fields from OCR.
                    if (inComeBean.isSetAcc) {
                        fragmentSettle?.updateOcrSettIdCardInfo(ocrRspParams.cardInfo)
                    }
                }
                CardType.BANK_CARD.type -> {//OCR识别银行卡
                    ocrRspParams.cardInfo?.let {
                        fragmentSettle?.apply {
                            // The recognised card number is written into whichever settle fragment
                            // exists and then looked up. checkCardBin skips it if it equals the
                            // bean's stored number.
                            settBankNo = it.cardNo
                        }
                        fragmentSmallSettle?.apply {
                            settBankNo = it.cardNo
                        }
                        checkCardBin(it.cardNo)
                    }
                }
            }
        } else {
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }
    }


    override fun initView() {
        super.initView()
        val beginTransition = supportFragmentManager.beginTransaction()

        // A missing extra gives a null string, for which Gson returns null, so the default
        // OpenCardRecord is used instead.
        val json = intent.getStringExtra("openCardRecord")
        val openCardRecord: OpenCardRecord =
            Gson().fromJson<OpenCardRecord>(json, object : TypeToken<OpenCardRecord?>() {}.type)
                ?: OpenCardRecord()
        // A null bean also falls through to SmallSettleFragment.
        if (inComeBean.merchReqBean != null && !inComeBean.merchReqBean!!.isSmallType()) {
            SettleFragment(inComeBean, openCardRecord).apply {
                mPhotoCloseListener = closeImageListener
                beginTransition.replace(R.id.fragment_settle, this)
                fragmentSettle = this
            }
        } else {
            SmallSettleFragment().apply {
                this.mPhotoCloseListener = closeImageListener
                beginTransition.replace(R.id.fragment_settle, this)
                fragmentSmallSettle = this
            }
        }

        SelectBankFragment(inComeBean.merchReqBean).apply {
            beginTransition.replace(R.id.fragment_select_bank, this)
            fragmentSelectBank = this
        }

        // The commit is not immediate, which is why initViewListener relies on each fragment's
        // latch instead of assuming its views exist.
        beginTransition.commit()

        initViewListener()
        findViewById<UIKitCommonButton>(R.id.btnNext).onClick {
            // isNext is set before the upload-or-submit decision runs.
            inComeBean.isNext = true
            upLoadImageFile()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_modify_settle_info

    override fun getMrchIdName(): String? {
        return inComeBean.merchReqBean?.mrchIdName
    }

    override fun getLicName(): String? {
        return inComeBean.merchReqBean?.busLicName
    }

    companion object {
        /**
         * The bean and record are passed as JSON strings under fixed keys. A null bean is
         * serialised as the JSON text null, and initView reads "openCardRecord" back with the same
         * key.
         */
        fun start(activity: Activity, bean: MrchRegReqBean?, openCardRecord: OpenCardRecord? = OpenCardRecord()) {
            val intent = Intent(activity, ModifyMerchantSettleInfoActivity::class.java)
            intent.putExtra("MrchRegReqBean", Gson().toJson(bean))
            intent.putExtra("openCardRecord", Gson().toJson(openCardRecord))
            activity.startActivity(intent)
        }
    }
}
