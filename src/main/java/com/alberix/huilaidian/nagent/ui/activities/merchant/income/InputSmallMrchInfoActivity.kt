/*
 * Collects a small merchant's registration data and submits it, either as a new application or as
 * a change to an existing one. Five fragments share one MrchRegReqBean, and the settlement bank
 * name and card number are edited directly in the activity. `initView` builds the bean from intent
 * extras and attaches the fragments. `initFragmentView` then configures each fragment at once if
 * its `countDownLatch` has reached zero, or hands it to a background wait action otherwise.
 * Choosing a photo runs `displayImage`, then `addSubmitPath`, then `submitImage`; `updataInfo`
 * writes the returned ids back, starts OCR for ID and bank card images and, when `isNext` is set,
 * resumes validation in `gotoNextInCome`. Server results then lead to the fee input screen, an
 * order query and submit, or a result screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.BankEntry
import com.alberix.huilaidian.nagent.common.CardType
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedCryHandImg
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
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.bean.updatePhotoImageView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantDataEvent
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.CorporateFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectOrgFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.UserNoFragment
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.toast
import kotlin.concurrent.thread

class InputSmallMrchInfoActivity : BasePhotoActivity() {

    /**
     * Read by `updataInfo`, where each key is an image remark and each value is a 1-based position
     * in the list of uploaded ids; it is also passed to `addSubmitImgPath` when an upload is
     * built.
     */
    val pathMap = mutableMapOf<Int, Int>()
    /**
     * Holds the photo slots shared by the activity and the photo fragments; `initPhotoViews`
     * clears it and fills it again, and `displayImage` and `updataInfo` look slots up in it by
     * remark.
     */
    val photoImgList = mutableListOf<PhotoImageBean>()
    lateinit var presenter: MrchDetailPresenter
    var bank: BankEntry? = null
    /**
     * True while a card-bin check is running; while it is true, `gotoNextInCome` does nothing.
     */
    var isCheckingCardBin = false

    /**
     * Set by the next button. `updataInfo` clears it and continues into `gotoNextInCome` once
     * images have uploaded.
     */
    var isNext = false
    /**
     * Set when the tapped slot is the bank card or the front or back of the ID card; it makes
     * `updataInfo` send each newly uploaded id to OCR.
     */
    var isNextOcr = false
    private var merchReqBean: MrchRegReqBean? = null
    var mPresenter: InputSmallMrchInfoPresenter? = null
    private var fragmentPhoto: OtherPhotoFragment? = null
    private var fragmentSelectOrg: SelectOrgFragment? = null
    private var fragmentUserNo: UserNoFragment? = null
    private var fragmentMerchantInfo: MerchantInfoFragment? = null
    private var fragmentCorp: CorporateFragment? = null
    var fragmentSelectBank: SelectBankFragment? = null
    /**
     * Remark of the slot the user last tapped. `displayImage` uses it to decide which slot
     * receives the chosen bitmap.
     */
    var remarkClick = 0
    /**
     * Views where a touch keeps the current focus; a touch anywhere else clears focus and hides
     * the keyboard (see `dispatchTouchEvent`).
     */
    var focusableViews: MutableList<View> = mutableListOf()
    /**
     * Stays a default instance unless the `OPEN_CARD_DETAIL` extra holds JSON; `initView` reads
     * its `isScene`, and `initFragmentView` compares its `mercType` with the bean's.
     */
    var openCardDetail = OpenCardDetail()

    /**
     * update info record
     */
    val ocrRspBean = OcrRspBean()

    /**
     * Called when a photo is removed; it drops the id at that index from the request bean, so the
     * bean does not keep pointing at a removed image.
     */
    val closeListener: (View, Int) -> Unit = { _, idx ->
        AddPathUtil.removePthId(merchReqBean, idx)
    }

    /**
     * 批量上传图片
     */
    private fun addSubmitPath() {
        // Only the OCR-triggered upload calls `submitImage` with `false`; both the next-button
        // path and the default path use the one-argument form. An empty submit list only shows the
        // "please select an image" toast.
        val submitList = addSubmitImgPath(photoImgList, pathMap)
        if (submitList.size > 0) {
            if(isNext) {
                submitImage(submitList)
            }else if(isNextOcr) {
                submitImage(submitList, false)
            }else {
                submitImage(submitList)
            }
        } else {
            ToastUtils.toast("请选择图片")
        }
    }

    /**
     * Replaces any existing `additionalInfo` with a fresh object that carries only `channelCode`,
     * and records the OCR change event before sending the request.
     */
    fun checkYsOrCompany() {
        merchReqBean?.apply {
            additionalInfo = IncomingAdditionalReqBean().apply {
                channelCode = merchReqBean?.channelCode
            }
        }
        trackOcrChangeEvent(merchReqBean, ocrRspBean)
        // A bean counts as existing if `isUpdate` is set or it has an `incomLogNo`. For such a
        // bean, status "4" or "5" first calls `modifyApplaction`, and its response then feeds
        // `modifyMrch`; any other status modifies directly. A new bean goes to `income`.
        if ((merchReqBean?.isUpdate == true) || (merchReqBean?.incomLogNo != null)) {
            when(merchReqBean?.mrchStatus) {
                "4", "5" -> {
                    mPresenter?.modifyApplaction(merchReqBean?.mrchNo ?: "") {
                        modifyApplactionSuccess(it)
                    }
                }

                else -> mPresenter?.modifyMrch(merchReqBean) { modifyMrch(it) }
            }
        } else {
            mPresenter?.income(merchReqBean) { inComeSucess(it) }
        }
    }

    fun feedIncomeInfo(shopCode: String) {
        // Creates a new `MrchDetailPresenter` on every call and stores it in `presenter`.
        presenter = MrchDetailPresenter(this)
        presenter.getMerchantDetail(shopCode, null) { rsp ->
            merchReqBean?.apply {
                storeAreaCode = rsp.storeAreaCode
                storeAddress = ""
                mrchName = ""
                storeIndustryCode = rsp.storeIndustryCode
                crpIdCardFrontPicUrl = rsp.crpIdCardFrontPicUrl
                crpIdCardFrontPicId = rsp.crpIdCardFrontPicUrlId
                crpIdCardBackPicId = rsp.crpIdCardBackPicUrlId
                crpIdCardBackPicUrl = rsp.crpIdCardBackPicUrl
                mrchIdName = rsp.mrchIdName
                mrchIdCardNo = rsp.mrchIdCardNo
                mrchIdCardStart = rsp.mrchIdCardStart
                mrchIdCardExpire = rsp.mrchIdCardExpire
                mrchPhoneNo = rsp.mrchPhoneNo
                // `isUpdate` is true only while the two fragments re-read the bean. It is reset to
                // false right after, so `checkYsOrCompany` still treats the bean as a new
                // application.
                isUpdate = true
            }
            fragmentMerchantInfo?.initViewData()
            fragmentCorp?.initViewData()
            merchReqBean?.isUpdate = false
        }
    }

    private fun getInputValues() {
        // The two fragments are asked to collect their inputs first; after that the settlement
        // bank name and card number are read from the activity's own views and trimmed into the
        // bean.
        merchReqBean?.apply {
            fragmentMerchantInfo?.getValues()
            fragmentCorp?.getInputValues()
            settAccBankName = findViewById<TextView>(R.id.etd_settAccBankName_cry).text.toString()
                .trim()
            settBankAccNo =
                    findViewById<ETextWithDelete>(R.id.et_settBankAccNo).text.toString().trim()
        }
    }

    /**
     * Each check that fails returns early, in this order: user number, chain head store, entry
     * channel, org number, then the income data and photo checks. Only when all of them pass is
     * the final check handed a `GotoNextInComeCallback`.
     */
    private fun gotoNextInCome(merchReqBean: MrchRegReqBean) {
        getInputValues()
        if(fragmentUserNo?.getInputValues() == false) {
            return
        }

        // 进件入口、连锁总店
        fragmentSelectOrg?.apply {
            if(!getChainValues()) {
                ToastUtils.toast("请选择连锁总店")
                return
            }

            // A true `entranceValues` stops here with the "please select an entry channel" toast.
            if(entranceValues) {
                ToastUtils.toast("请选择进件通道")
                return
            }
        }

        if(mPresenter?.checkOrgNo(merchReqBean) == false) {
            return
        }
        //if merchRegReqBean has no incomLogNo, update set false
        if (merchReqBean.incomLogNo.isNullOrEmpty()) {
            merchReqBean.isUpdate = false
        }
        TLog.e(
            TAG,
            "gotoNextInCome",
            "gotoNextInCome--->Start"
        )
        // While a card-bin check is pending, the call is dropped silently; the user has to press
        // next again.
        if (!this.isCheckingCardBin) {
            if (mPresenter?.incomeCheck(merchReqBean) == true) {
                if (mPresenter?.inComeCheckPhoto(
                        merchReqBean,
                        fragmentPhoto?.hideEContractImge == true
                    ) == true
                ) {
                    // The config flag defaults to false when it is not set, and it is passed as
                    // the first argument of the final check.
                    val isYsCheck = AppConfig.getBooleanValue(
                        "KEY_IS_CHECK_THREE_ELEMENT",
                        false
                    )
                    mPresenter?.checkYsOrCompanyAndNext(isYsCheck,
                        false, merchReqBean, GotoNextInComeCallback(this, merchReqBean))
                }
            }
        }
    }

    /**
     * `filePath` here is the uploaded image id that `updataInfo` passes in, not a local file.
     * Remarks other than the two ID card sides and the bank card start no OCR.
     */
    private fun gotoOcr(remark: Int, filePath: String?, merPicType: String?) {
        if (remark == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT) {
            mPresenter?.ocrInfoQuery(
                IdCardFrontOcrParams(filePath ?: ""), merPicType
            ) { ocrInfoRspParam -> updateOcrInfo(ocrInfoRspParam) }
        } else if (remark == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK) {
            mPresenter?.ocrInfoQuery(
                IdCardBackOcrParams(filePath ?: ""), merPicType
            ) { ocrInfoRspParam -> updateOcrInfo(ocrInfoRspParam) }
        } else if (remark == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD) {
            mPresenter?.ocrInfoQuery(
                BankCardOcrParams(filePath ?: ""), merPicType
            ) { ocrInfoRspParam -> updateOcrInfo(ocrInfoRspParam) }
        }
    }

    private fun gotoSingleUpImgLoader() {
        // Every selection is uploaded at once; the only thing that changes is whether `updataInfo`
        // will run OCR on the result.
        if (
            this.remarkClick == ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD ||
            this.remarkClick == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK ||
            this.remarkClick == ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT
        ) {
            isNextOcr = true
            addSubmitPath()
        } else {
            isNextOcr = false
            addSubmitPath()
        }
    }

    /**
     * Each fragment block follows the same rule: a latch count of zero means the fragment's views
     * exist and it can be configured now; otherwise a wait action on a new thread does the
     * configuration later.
     */
    private fun initFragmentView() {
        fragmentSelectOrg?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                addSelectOrgListener {
                    updateAllViews()
                }
                // Org and merchant details are prefilled only when the bean's `mrchType` matches
                // the open-card detail's `mercType`; with the default `OpenCardDetail`, this
                // depends on what those fields hold by default.
                if(merchReqBean?.mrchType == openCardDetail.mercType) {
                    feedBackOrgInfo(openCardDetail)
                    feedIncomeInfo(openCardDetail.internalShopCode ?: "")
                }
            } else {
                thread(block = SelectOrgWaitAction(this, this@InputSmallMrchInfoActivity))
            }
        }

        fragmentUserNo?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initFocusableViews(this@InputSmallMrchInfoActivity.focusableViews)
            } else {
                thread(block = UserNoWaitAction(this, this@InputSmallMrchInfoActivity))
            }
        }

        // The settlement bank name view is passed to the corporate fragment together with its
        // `inputMrchIdName` field through `inputSameValue`.
        val tvSettBankName = findViewById<TextView>(R.id.etd_settAccBankName_cry)
        fragmentCorp?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                addFocusableViews(this@InputSmallMrchInfoActivity.focusableViews)
                inputSameValue(inputMrchIdName, tvSettBankName)
                initViewData()
            } else {
                thread(block = CorporateWaitAction(this, this@InputSmallMrchInfoActivity, tvSettBankName))
            }
        }

        fragmentMerchantInfo?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initFocusableViews(this@InputSmallMrchInfoActivity.focusableViews)
                initViewData()
            } else {
                thread(block = MerchantInfoWaitAction(this, this@InputSmallMrchInfoActivity))
            }
        }

        fragmentSelectBank?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initUpdateData()
            } else {
                thread(block = SelectBankWaitAction(this))
            }
        }

        initPhotoViews()
    }

    private fun initPhotoViews() {
        // Clearing the list first lets a later call rebuild the slots without duplicates.
        // `setSettBankCardView` runs before the slots are built so the right layout is visible.
        photoImgList.clear()
        setSettBankCardView()

        fragmentPhoto?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initPhotoView(this@InputSmallMrchInfoActivity.photoImgList){ _, bean ->
                    showChooseDialog(bean)
                }
                initUpdateData()
            } else {
                thread(block = WaitViewCreatedOtherPhotos(this, this@InputSmallMrchInfoActivity))
            }
        }

        fragmentCorp?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initPhotoView(this@InputSmallMrchInfoActivity.photoImgList){ _, bean ->
                    showChooseDialog(bean)
                }
                initViewData()
            } else {
                thread(block = WaitViewCreatedCorporatePhotos(this, this@InputSmallMrchInfoActivity))
            }
        }
        // The bank card slot has a second image view, `img_sett_bank_card2`, for the alternate
        // layout, so both views show the same picture.
        photoImgList.add(
            PhotoImageBean(
                remark = ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD,
                imgName = findViewById<UIKitFormItemImage>(
                    R.id.img_sett_bank_card
                ).imageText,
                imgView = findViewById(
                    R.id.img_sett_bank_card
                ),
                defaultResId = R.mipmap.ic_photo_settle_bank_card
            ).also {
                it.imgViews.add(
                    findViewById(
                        R.id.img_sett_bank_card2
                    )
                )
            }
        )

        photoImgList.add(
            PhotoImageBean(
                remark = ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_HAND,
                imgName = findViewById<UIKitFormItemImage>(
                    R.id.img_hand_with_cry
                ).imageText,
                imgView = findViewById(
                    R.id.img_hand_with_cry
                ),
                defaultResId = R.mipmap.ic_photo_id_card_by_hand
            )
        )

        // Every slot gets a click handler that opens the chooser and the shared close listener;
        // extra image views get their own handler through `ExtraPhotoClickChooseDialog`.
        photoImgList.forEach {
            it.imgView?.imageClickListener= PhotoClickChooseDialog(it, it, this@InputSmallMrchInfoActivity)
            it.mImageCloseListener = closeListener

            // 配置多图
            it.imgViews.forEach {imgView ->
                imgView?.imageClickListener= ExtraPhotoClickChooseDialog(it, it, this@InputSmallMrchInfoActivity)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun initUpdateData(bean: MrchRegReqBean?) {
        // Copies the stored settlement name and card number into the views. The bank card URL goes
        // to both bank card image views, and the hand-held image uses `crpIdCardWithCrpPicUrl`,
        // falling back to `settAccWithIdCardPicUrl` only when the first is null.
        bean?.apply {
            val nOwaerCardNum = settBankAccNo
            val openBankName = settAccBankName

            findViewById<TextView>(R.id.etd_settAccBankName_cry).text = openBankName
            findViewById<ETextWithDelete>(R.id.et_settBankAccNo).setText(nOwaerCardNum ?: "")

            if (!StringUtils.isEmpty(settBankAccPicUrl)) {
                addImageViewUrl(
                    findViewById(
                        R.id.img_sett_bank_card
                    ), settBankAccPicUrl, R.mipmap.ic_photo_settle_bank_card
                )
                addImageViewUrl(
                    findViewById(
                        R.id.img_sett_bank_card2
                    ), settBankAccPicUrl, R.mipmap.ic_photo_settle_bank_card
                )
            }
            if (!StringUtils.isEmpty(crpIdCardWithCrpPicUrl) || !StringUtils.isEmpty(
                    settAccWithIdCardPicUrl
                )
            ) {
                addImageViewUrl(
                    findViewById(R.id.img_hand_with_cry),
                    crpIdCardWithCrpPicUrl ?: settAccWithIdCardPicUrl,
                    R.mipmap.ic_photo_id_card_by_hand
                )
            }
        }
    }

    private fun modifyApplactionSuccess(rsp: ModifyRsp?) {
        // Saves the log number and status returned by the modification request before running the
        // normal merchant modification.
        merchReqBean?.incomLogNo = rsp?.incomLogNo
        merchReqBean?.mrchStatus = rsp?.mrchStatus
        mPresenter?.modifyMrch(merchReqBean) { modifyMrch(it) }
    }

    private fun setSettBankCardView() {
        // When the platform code requires a hand-held card photo, the standalone bank card image
        // is hidden and the combined row layout is shown instead; otherwise the reverse.
        if(isSmallIncomeNeedCryHandImg(merchReqBean?.platformCode)) {
            findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card).visibility = View.GONE
            findViewById<LinearLayout>(R.id.line_img_sett_bank_card_hand_with_cry).visibility =
                View.VISIBLE
        }else {
            findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.line_img_sett_bank_card_hand_with_cry).visibility =
                View.GONE
        }
    }

    fun showChooseDialog(it: PhotoImageBean) {
        // `remarkClick` is stored before any dialog opens, so the later `displayImage` fills this
        // slot. The commit reminder appears only until it has been confirmed once.
        remarkClick = it.remark
        if (isFistShowCommitRemind) {
            showCommitRemindDialog {
                isFistShowCommitRemind = false
                showChooseDialog(it.remark)
            }
        } else {
            showChooseDialog(it.remark)
        }
    }

    private fun upLoadImageFile() {
        // If any slot still needs uploading, the upload runs first and `updataInfo` resumes the
        // flow, because `isNext` is already set. Otherwise validation starts at once, using an
        // empty bean if none exists.
        if (isNeedUpdatePhotoImage(photoImgList)) {
            addSubmitPath()
        } else {
            gotoNextInCome(merchReqBean ?: MrchRegReqBean())
        }
    }

    /**
     * Called when the org selection changes. It refreshes the user number defaults, the area
     * picker, the bank card layout, the bank defaults and the photo slots, deferring each fragment
     * whose views are not ready yet.
     */
    fun updateAllViews() {
        fragmentUserNo?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                updateDefaultViews()
            } else {
                thread(block = UpdateAllViewsUserNoDefaults(this))
            }
        }
        fragmentMerchantInfo?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                updateAreaPickerView()
            } else {
                thread(block = UpdateAllViewsAreaPicker(this))
            }
        }
        setSettBankCardView()
        fragmentSelectBank?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                updateDefaultData()
            } else {
                thread(block = UpdateAllViewsBankDefaults(this))
            }
        }
        fragmentPhoto?.apply {
            println("countDownLatch.count.toInt() = [${countDownLatch.count.toInt()}], fragment = [${this.javaClass.name}]")
            if (countDownLatch.count.toInt() == 0) {
                initPhotoView(this@InputSmallMrchInfoActivity.photoImgList){ _, bean ->
                    showChooseDialog(bean)
                }
            } else {
                thread(block = UpdateAllViewsOtherPhotos(this, this@InputSmallMrchInfoActivity))
            }
        }

        // Re-checks the card bin for any number already typed; `checkCardBin` skips it if the
        // number equals the bean's stored value.
        findViewById<ETextWithDelete>(R.id.et_settBankAccNo).text.toString().apply {
            if(length > 0) {
                checkCardBin(this)
            }
        }
    }

    /**
     * Runs only for a non-empty number that differs from the bean's `settBankAccNo`. Since
     * `getInputValues` stores the typed number in the bean, pressing next and then leaving the
     * field unchanged starts no new check.
     */
    private fun checkCardBin(cardNO: String?) {
        val oldCardNO = merchReqBean?.settBankAccNo

        if (!cardNO.isNullOrEmpty()) {
            if(cardNO != oldCardNO) {
                TLog.e(
                    TAG,
                    "checkCardBin",
                    "checkCardBin--->Start"
                )

                // The flag is set before the local format check. It is cleared here only when that
                // check fails; in the remote case it is left to `CheckCardBinCallback`.
                isCheckingCardBin = true
                if(CheckBankCardUtils.checkBankCard(cardNO)) {
                    mPresenter?.gotoCheckCardBin(cardNO, merchReqBean?.orgNo, CheckCardBinCallback(this))
                }else  {
                    toast("卡号不正确")
                    isCheckingCardBin = false
                }
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        // A touch outside every registered view clears focus and hides the keyboard. When the card
        // number field loses focus this way, its focus listener also runs a card-bin check. The
        // event is always dispatched normally afterwards.
        val touched = focusableViews.any {
            touchOnView(it, x, y)
        }

        if(!touched) {
            currentFocus?.apply {
                clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
        // Puts the bitmap into the slot chosen by `remarkClick`, then uploads it at once.
        updatePhotoImageView(remarkClick, bitmap, picLoadType, photoImgList)
        gotoSingleUpImgLoader()
    }

    /**
     * 图片上传完成：图片 id 写回请求，单张识别图发起 OCR，点了下一步的继续进件
     */
    override fun updataInfo(paths: MutableList<String>) {
        // Example: if `pathMap` maps a remark to 2 and `paths` has three ids, that slot takes
        // `paths[1]`. The size check skips entries whose position is past the end of `paths`, and
        // those slots stay marked as needing upload.
        pathMap.entries.forEach { pathMapEntry ->
            photoImgList.forEach {
                if (pathMapEntry.key == it.remark && it.isNeedUpdate && pathMapEntry.value - 1 < paths.size) {
                    it.isNeedUpdate = false
                    it.imgePicId = paths[pathMapEntry.value - 1]
                    if (isNextOcr) {
                        gotoOcr(pathMapEntry.key, it.imgePicId, it.imgName)
                    }
                }
            }
        }
        // Copies every slot's id into the bean, whether or not this upload changed it.
        AddPathUtil.setPatIdtoReqBean(photoImgList, merchReqBean)
        // `isNext` is cleared before continuing, so a later upload triggered by a photo tap does
        // not resubmit the form.
        if (isNext) {
            isNext = false
            gotoNextInCome(merchReqBean ?: MrchRegReqBean())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_input_mrch_info_small
    }

    override fun initView() {
        // When open-card details are passed in, they are parsed and prefill the settlement bank
        // name and card number.
        val openCardDetailStr = intent.getStringExtra("OPEN_CARD_DETAIL")
        if (!openCardDetailStr.isNullOrEmpty()) {
            openCardDetail = Gson().fromJson(
                openCardDetailStr,
                object : TypeToken<OpenCardDetail>() {}.type
            )
            findViewById<TextView>(R.id.etd_settAccBankName_cry).text = openCardDetail.openCardName
            findViewById<ETextWithDelete>(R.id.et_settBankAccNo).setText(openCardDetail.cardNo)
        }
        focusableViews.addAll(listOf(
            findViewById<ETextWithDelete>(R.id.et_settBankAccNo)
        ))

        mPresenter = InputSmallMrchInfoPresenter(this)
        bank = BankEntry()
        val merchReqBeanStr = intent.getStringExtra("MrchRegReqBean")

        // With no bean extra, a new application starts: `mrchType` comes from the extra,
        // `productType` defaults to "1", and `useESign` comes from config with "1" as the default.
        // Otherwise the serialized bean from the edit entry point is restored.
        if (StringUtils.isEmpty(merchReqBeanStr)) {
            merchReqBean = MrchRegReqBean().apply {
                mrchType = intent.getStringExtra("mrchType")
                productType = intent.getStringExtra("productType") ?: "1"
                useESign = AppConfig.getStringValue("KEY_USE_E_SIGN", "1")
            }
        } else {
            merchReqBean = Gson().fromJson(merchReqBeanStr, MrchRegReqBean::class.java)
        }

        merchReqBean?.apply {
            if (isUpdate) {
                initUpdateData(merchReqBean)
            }
            // `isScene` is copied from `openCardDetail`, which is the default instance when no
            // open-card extra was given.
            isScene = openCardDetail.isScene
        }

        val mFratranscation: FragmentTransaction = supportFragmentManager.beginTransaction()

        // The org selection fragment is added only for new applications; the other five fragments
        // are always added, and all of them share the same bean.
        if(merchReqBean?.isUpdate == false) {
            SelectOrgFragment(merchReqBean).also {
                mFratranscation.replace(R.id.fragment_select_org, it)
                fragmentSelectOrg = it
            }
        }

        UserNoFragment(merchReqBean).also {
            mFratranscation.replace(R.id.fragment_input_user_no, it)
            fragmentUserNo = it
        }
        MerchantInfoFragment(merchReqBean).also {
            mFratranscation.replace(R.id.fragment_mrch_info, it)
            fragmentMerchantInfo = it
        }
        OtherPhotoFragment(merchReqBean).also {
            it.mPhotoCloseListener = closeListener
            mFratranscation.replace(R.id.fragment_photo, it)
            fragmentPhoto = it
        }
        CorporateFragment(merchReqBean).also {
            mFratranscation.replace(R.id.fragment_corporate, it)
            it.mPhotoCloseListener = closeListener
            fragmentCorp = it
        }
        SelectBankFragment(merchReqBean).also {
            mFratranscation.replace(R.id.fragment_select_bank, it)
            fragmentSelectBank = it
        }
        // `commit` is asynchronous, so the fragment views may not exist when `initFragmentView`
        // runs next; the latch checks and wait threads cover that gap.
        mFratranscation.commit()

        setBarTitle(TitleUtils.getIncomeTitle(merchReqBean?.mrchType ?: ""))

        // init fragments views
        initFragmentView()

        this.findViewById<UIKitCommonButton>(R.id.btn_next).onClick {
            isNext = true
            upLoadImageFile()
        }

        // Leaving the card number field enables sub-branch selection in the bank fragment and
        // checks the new number's card bin.
        findViewById<ETextWithDelete>(R.id.et_settBankAccNo).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                fragmentSelectBank?.canSelectSubBranch = true
                checkCardBin(findViewById<ETextWithDelete>(R.id.et_settBankAccNo).text.toString())
            }
        }
    }

    fun inComeSucess(mrchRegResp: MrchRegResp) {
        // The callback may arrive off the main thread. The log number and merchant number are
        // stored before moving to the fee screen, which reads them from the bean.
        runOnUiThread {
            merchReqBean?.apply {
                incomLogNo = mrchRegResp.incomLogNo
                mrchNo = mrchRegResp.mrchNo
            }

            gotoInputFeeActivity()
        }
    }

    override fun initData() {}
    /**
     * Returns false so the back action does not close the screen on its own; `finish` runs only
     * when the confirm dialog is accepted.
     */
    override fun isBack(): Boolean {
        popConfirmAndCancelDialog(message = "确定要退出编辑界面？", onConfirmListener = {
            finish()
        })
        return false
    }

    fun modifyMrch(mrchRegResp: AdditionalRsp) {
        merchReqBean?.incomLogNo = mrchRegResp.incomLogNo
        // Continues to fee input only when the bean says so. An e-sign status of "0" or null goes
        // straight to the fee screen; any other status queries the order first. Success submits
        // the merchant, and failure falls back to the fee screen. Otherwise the list is refreshed
        // and a "modified successfully" result screen is shown.
        if (merchReqBean?.isNextToInputFee() == true) {
            // 处理签约问题
            if(merchReqBean?.esignStatus == "0" || merchReqBean?.esignStatus == null) {
                hideWaitDialog()
                gotoInputFeeActivity()
            }else {
                mPresenter?.getQueryOrderDetail(mrchRegResp.mrchNo, { queryOrderSucc() }) { queryOrderFail() }
            }
        } else {
            MerchantDataEvent.updateList()
            ResultActivity.start(mActivity!!, true, "修改成功", "")
        }
    }

    fun queryOrderFail() {
        runOnUiThread {
            merchReqBean?.let {
                gotoInputFeeActivity()
            }
        }
    }

    fun queryOrderSucc() {
        merchReqBean?.let {
            mPresenter?.submitMrch(it.incomLogNo, it.mrchNo) { sibmitSucsee() }
        }
    }

    fun sibmitSucsee() {
        runOnUiThread {
            // A result screen appears only for beans marked `isUpdate`; for other beans, a
            // successful submit shows nothing here.
            if(merchReqBean?.isUpdate == true) {
                MerchantDataEvent.updateList()
                ResultActivity.start(mActivity!!, true, "修改成功", "")
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every attached fragment receives the result first, so pickers opened by the fragments
        // get their data.
        val list = supportFragmentManager.fragments
        for (fragment in list) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }

        when(requestCode) {
            // For request 11101 with result 11102, the selected shop's details are loaded only
            // when its shop type equals the bean's `mrchType`.
            11101 -> {
                if(resultCode == 11102) {
                    if (!data?.getStringExtra("KEY_SELECT_SHOP_TYPE").isNullOrEmpty()) {
                        if (data?.getStringExtra("KEY_SELECT_SHOP_TYPE") == merchReqBean?.mrchType) {
                            feedIncomeInfo(data?.getStringExtra("KEY_SELECT_SHOP_CODE") ?: "")
                        }
                    }
                }
            }
        }
    }

    private fun gotoInputFeeActivity() {
        mPresenter?.gotoInputFeeActivity(this, merchReqBean)
    }

    private fun hasCardNo(): Boolean {
        return findViewById<ETextWithDelete>(R.id.et_settBankAccNo).text.length > 0
    }

    /**
     * 更新ocr信息
     * @param info
     */
    @SuppressLint("SetTextI18n")
    fun updateOcrInfo(info: OcrInfoRspParam) {
        // update ocr info record
        updateOcrInfoRSp(info, ocrRspBean)

        // 结果为成功
        if (info.ocrStatus == "1") {
            // Card types other than ID card and bank card are ignored. A recognized bank card
            // number is written into the field and its card bin is checked.
            when (info.cardType) {
                // 身份证正反面
                CardType.ID_CARD.type -> {
                    fragmentCorp?.updateOcrInfo(info.cardInfo)
                }
                CardType.BANK_CARD.type -> {
                    info.cardInfo?.let {
                        findViewById<ETextWithDelete>(R.id.et_settBankAccNo).setText(it.cardNo)
                        checkCardBin(it.cardNo)
                    }
                }
            }
        } else {
            // 识别失败不显示提示，只打印日志
            TLog.d(TAG, "updateOcrInfo", "ocr Fail")
        }
    }

    companion object {
        /**
         * Entry point for a new application. `openCardDetail` is serialized to JSON, and a blank
         * instance is used when the argument is left out.
         */
        fun start(activity: Activity, mrchType: String, productType: String? = null,
            openCardDetail: OpenCardDetail? = OpenCardDetail()) {
            Intent(activity, InputSmallMrchInfoActivity::class.java).apply {
                putExtra("mrchType", mrchType)
                putExtra("productType", productType)
                putExtra("OPEN_CARD_DETAIL", Gson().toJson(openCardDetail, object : TypeToken<OpenCardDetail>() {}.type))
            }.also {
                activity.startActivity(it)
            }
        }

        /**
         * Entry point for an existing application. The bean is passed as JSON, and `initView`
         * restores it through the `MrchRegReqBean` extra.
         */
        fun start(activity: Activity, bean: MrchRegReqBean?) {
            Intent(activity, InputSmallMrchInfoActivity::class.java).apply {
                putExtra("MrchRegReqBean", Gson().toJson(bean))
            }.also {
                activity.startActivity(it)
            }
        }
    }
}
