/*
 * Base screen for editing an existing merchant's registration record, plus top-level checks that
 * validate and fill that record before it is saved or sent. initView parses the record from the
 * launching intent into inComeBean and creates the presenter. Chosen photos go out through
 * submitImage; updataInfo matches the returned paths back to photo slots through
 * inComeBean.pathMap, starts OCR and copies the ids into the record. modifyMerchantInfo picks one
 * of two server sequences by merchant status, and each ends on ResultActivity. inComeBean is the
 * single mutable state that the upload callbacks, touch handling and all request paths read and
 * write.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.common.MerchantTabPos
import com.alberix.huilaidian.nagent.ta.trackOcrChangeEvent
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.trans.respbean.ModifyRsp
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.bean.OcrRspBean
import com.alberix.huilaidian.nagent.ui.bean.addSubmitImgPath
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantDataEvent
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.RxBus
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.LicenseUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.countLength

/**
 * @describe 商户资料修改界面，基类
 */
abstract class ModifyBaseActivity : BasePhotoActivity() {

    companion object {
        private val BUS_KEY = javaClass.simpleName
    }

    /**
     * Stays null until initView runs, so calls made earlier through ?. silently do nothing.
     */
    var mModifyPresenter: ModifyPresenter? = null

    /**
     * 整个商户资料
     */
    var inComeBean: InComeBean = InComeBean()

    /**
     * ocr 信息bean
     */
    var ocrRspBean: OcrRspBean = OcrRspBean()

    /**
     * 照片上删除按钮回调
     * 清空 相应的　MrchRegReqBean　字段值
     */
    val closeImageListener: (View, Int) -> Unit = { _, i ->
        AddPathUtil.removePthId(inComeBean.merchReqBean, i)
    }


    /**
     * pathMap maps a slot's remark key to a 1-based position in filePaths. For example, an entry
     * 3→2 with two returned paths takes filePaths[1] for the slot whose remark is 3. Only slots
     * still flagged isNeedUpdate are filled.
     */
    override fun updataInfo(filePaths: MutableList<String>) {
        inComeBean.pathMap.entries.forEach { entry ->

            inComeBean.photoImgList.forEach { photoImageBean ->

                if (entry.key == photoImageBean.remark && photoImageBean.isNeedUpdate) {

                    // Skips entries whose position lies past the returned list, so a short result
                    // leaves those slots flagged for a later round.
                    if (entry.value - 1 < filePaths.size) {
                        // The flag is cleared before OCR starts, so a repeated callback cannot
                        // overwrite or re-recognise a slot that is already filled.
                        photoImageBean.isNeedUpdate = false
                        photoImageBean.imgePicId = filePaths[entry.value - 1]
                        //识别图片，imgName 为图片类型
                        gotoOcr(entry.key, photoImageBean.imgePicId, photoImageBean.imgName)
                    }
                }
            }
        }

        // Runs after every slot is assigned, so the request bean picks up all of this round's new
        // path ids at once.
        AddPathUtil.setPatIdtoReqBean(inComeBean.photoImgList, inComeBean.merchReqBean)

        // The flag is reset before navigating, so a second upload result does not open the modify
        // page again.
        if (inComeBean.isNext) {
            inComeBean.isNext = false
            gotoModifyMerchantInfo(inComeBean.merchReqBean)
        }
    }

    /**
     * 修改申请成功，更新上报序列号和商户状态后保存资料并提交
     */
    private fun modifyApplactionSuccess(modifyRsp: ModifyRsp?) {
        // The serial number and status from the application response are written into the record
        // first, so the v3modifyMrch call below saves them.
        inComeBean.merchReqBean?.incomLogNo = modifyRsp?.incomLogNo
        inComeBean.merchReqBean?.mrchStatus = modifyRsp?.mrchStatus

        // Submission happens only in the save callback and uses the response's serial and merchant
        // numbers with TAB_ALL, which routes it through the presenter's submit call.
        mModifyPresenter?.v3modifyMrch(inComeBean.merchReqBean) {
            //以上报序列号　调提交商户资料
            submitMrch(modifyRsp?.incomLogNo, modifyRsp?.mrchNo, MerchantTabPos.TAB_ALL)
        }
    }

    /**
     * 继续添加　要上传的图片
     */
    fun addSubmitPath() {
        // pathMap is passed along with the photo list. updataInfo later reads it to match the
        // returned paths to their slots.
        val photos = addSubmitImgPath(inComeBean.photoImgList, inComeBean.pathMap)
        if (photos.size > 0) {

            // isNext is tested first and wins when both flags are set. Only the isNextOcr case
            // passes autoOrc = false; the other two cases make the same call with the default.
            if (inComeBean.isNext)
            //下一步，上传图片，且跳转
                submitImage(photos)
            else if (inComeBean.isNextOcr)
                submitImage(photos, autoOrc = false)
            else
                submitImage(photos)
        } else {
            // With nothing to upload, the only effect is this toast and no request is made.
            ToastUtils.toast("请选择图片")
        }
    }

    /**
     * The event coordinates are compared against each registered focusable view. If the touch
     * lands on none of them, focus is cleared and the soft keyboard is hidden. An empty
     * focusableViews list makes every touch do this.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        //编辑界面失去焦点，点击软键盘处理
        if (inComeBean.focusableViews.none { it != null && touchOnView(it, x, y) }) {
            val focusedView = currentFocus
            if (focusedView != null) {
                focusedView.clearFocus()
                val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
        // Always forwards the event, so the keyboard handling above never consumes touches.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 获取该界面数据
     */
    override fun initView() {
        // Expects the record as a JSON string under the "MrchRegReqBean" extra. When the extra is
        // absent, Gson returns null and merchReqBean stays null.
        val merchantRequest = intent.getStringExtra("MrchRegReqBean")
        inComeBean.merchReqBean = Gson().fromJson(merchantRequest, MrchRegReqBean::class.java)

        // The presenter is created after the record is parsed, so later presenter calls see the
        // loaded bean.
        mModifyPresenter = ModifyPresenter(this)
    }

    /**
     *  存草稿
     */
    fun merchantInfoDraft(draftOnsuccess: () -> Unit) {

        //埋点 ocr 是否有过修改
        trackOcrChangeEvent(inComeBean.merchReqBean, ocrRspBean)
        // The OCR change event is tracked above, before the picture fields are adjusted here. When
        // there is no store-front id but a cropped one exists, the cropped id is moved over and
        // its own field is cleared, so afterwards only storeFronPicId carries it.
        inComeBean.merchReqBean?.let { bean ->

            //storeFronPicId 为空时，用　storeFrontWithCrpPicId　赋值
            if (bean.storeFronPicId.isNullOrEmpty()) {
                if (bean.storeFrontWithCrpPicId?.isNotEmpty() == true) {
                    bean.storeFronPicId = bean.storeFrontWithCrpPicId
                    bean.storeFrontWithCrpPicId = null
                }
            }
        }

        // draftOnsuccess runs only from the presenter's success callback.
        mModifyPresenter?.draft(inComeBean.merchReqBean) {
            draftOnsuccess()
        }
    }

    /**
     * v3 商户修改接口
     */
    fun modifyMerchantInfo(modifyMrchTypeList: List<String>? = null) {

        // A null or empty list leaves any existing modifyMrchTypeList untouched. A non-empty list
        // while merchReqBean is null throws at the !!.
        if (modifyMrchTypeList?.isNotEmpty() == true) {
            inComeBean.merchReqBean!!.modifyMrchTypeList = modifyMrchTypeList
        }
        //埋点 ocr 是否有过修改
        trackOcrChangeEvent(inComeBean.merchReqBean, ocrRspBean)

        inComeBean.merchReqBean?.let { bean ->

            //storeFronPicId 为空时，用　storeFrontWithCrpPicId　赋值
            if (bean.storeFronPicId.isNullOrEmpty()) {
                if (bean.storeFrontWithCrpPicId?.isNotEmpty() == true) {
                    bean.storeFronPicId = bean.storeFrontWithCrpPicId
                    bean.storeFrontWithCrpPicId = null
                }
            }
        }

        val mrchStatus = inComeBean.merchReqBean?.mrchStatus
        // Only status "5" with no firstReportTime takes the application path. For example, status
        // "4" passes the outer test but fails the inner one, so it falls through to v3modifyMrch
        // like any other status.
        if (mrchStatus == "4" || mrchStatus == "5") {
            if (inComeBean.firstReportTime.isNullOrEmpty() && inComeBean.merchReqBean?.mrchStatus == "5") {
                // A missing merchant number is sent as an empty string.
                mModifyPresenter?.modifyApplaction(inComeBean.merchReqBean?.mrchNo ?: "") {
                    modifyApplactionSuccess(it)

                }
                // Returns here because modifyApplactionSuccess makes its own v3modifyMrch call.
                // Falling through would save the record twice.
                return
            }
        }


        // The common path: save the record, then let modifyMrchSuccess decide whether a submit
        // call is still needed.
        mModifyPresenter?.v3modifyMrch(inComeBean.merchReqBean) {
            modifyMrchSuccess(it)
        }
    }


    /**
     * Open so that subclasses can replace the post-save step. Both branches end the same way: hide
     * the wait dialog, refresh the merchant list, then open ResultActivity with "修改成功". They
     * differ only in whether a submit request comes first.
     */
    open fun modifyMrchSuccess(mrchRegResp: AdditionalRsp) {

        //状态不为 "1" 时直接显示结果
        if (inComeBean.merchReqBean?.mrchStatus != "1") {
            hideWaitDialog()
            MerchantDataEvent.updateList()
            ResultActivity.start(this, true, "修改成功", "")
            return
        }

        //状态为 "1" 时先提交商户资料
        mModifyPresenter?.submitMrch(mrchRegResp.incomLogNo, mrchRegResp.mrchNo) {
            hideWaitDialog()
            MerchantDataEvent.updateList()
            ResultActivity.start(this, true, "修改成功", "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases this activity's RxBus subscriptions after the base teardown has run.
        RxBus.disposeActivityBus(this)
    }


    /**
     * 提交商户资料，TAB_ALL 时先调用提交接口
     */
    fun submitMrch(incomLogNo: String?, merchantNo: String?, tabPos: MerchantTabPos) {

        // Only TAB_ALL makes a network call before showing the result. Any other tab shows success
        // straight away with no request.
        if (tabPos == MerchantTabPos.TAB_ALL) {
            mModifyPresenter?.submitMrch(incomLogNo, merchantNo) {
                hideWaitDialog()
                MerchantDataEvent.updateList()
                ResultActivity.start(this, true, "修改成功", "")
            }
        } else {
            hideWaitDialog()
            MerchantDataEvent.updateList()
            ResultActivity.start(this, true, "修改成功", "")
        }
    }

    /**
     *  返回时弹出确认退出对话框
     */
    override fun isBack(): Boolean {
        // The activity closes only through finish() in the confirm callback. Cancelling leaves the
        // edit screen open.
        popConfirmAndCancelDialog(message = "确定要退出编辑界面？", onConfirmListener = {
            finish()
        })
        // Returns false in every case, whatever the dialog result turns out to be.
        return false
    }


    /**
     * 跳转OCR识别，不同界面实现不同的ocr跳转接口
     */
    abstract fun gotoOcr(key: Int, imgePicId: String?, merPicType: String?)

    /**
     *  跳转修改商户资料接口,不同界面实现不同的修改商页面
     */
    abstract fun gotoModifyMerchantInfo(merchReqBean: MrchRegReqBean?)

    /**
     * 显示上传图片选择dialog
     * @param bean
     */
    fun showChooseDialog(bean: PhotoImageBean) {
        // Records which slot was tapped in remarkClick before opening the chooser, so that the
        // choice can later be tied to that slot.
        inComeBean.remarkClick = bean.remark
        showChooseDialog(bean.remark)
    }

}


/**
 * Validates the fields needed for a draft and shows a toast for the first problem found. A null
 * record returns false. On success it also writes derived values into the bean, so calling it
 * changes the record.
 */
fun checkDraftValue(merchReqBean: MrchRegReqBean?): Boolean {
    if (null != merchReqBean) {
        // 经营部分
        if (StringUtils.isEmpty(merchReqBean.mrchName)) {
            ToastUtils.toast("请输入商户经营名称")
            return false
        } else if (merchReqBean.mrchName?.countLength()?:0 < 10) {
            ToastUtils.toast("商户名称不能小于5个汉字")
            return false
        }else if (StringUtils.isEmpty(merchReqBean.storeAreaCode)) {
            ToastUtils.toast("请选择商户所在地")
            return false
        }

        //小微时，签约账号和门店信息都取自经营者
        if (merchReqBean.isSmallType()) {
            if (StringUtils.isEmpty(merchReqBean.storeIndustryCode)) {
                ToastUtils.toast("请选择门店经营项目")
                return false
            }
            //签约银行账号信息 <FOR> 经营者
            merchReqBean.settAccBankName = merchReqBean.mrchIdName
            merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo
            merchReqBean.settAccIdCardExpire = merchReqBean.mrchIdCardExpire
            merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart

            //门店信息== 经营商户
            merchReqBean.storeName = merchReqBean.mrchName
            merchReqBean.storeIdName = merchReqBean.mrchIdName
            merchReqBean.storeIdCardNo = merchReqBean.mrchIdCardNo
            merchReqBean.storePhoneNo = merchReqBean.mrchPhoneNo

            return true
        } else {
            if (StringUtils.isEmpty(merchReqBean.storeIndustryCode)) {
                ToastUtils.toast("请选择门店经营项目")
                return false
            } else {
                //签约银行账号信息
                if (merchReqBean.isSettToCry()) {
                    merchReqBean.settAccBankName = merchReqBean.mrchIdName
                    merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo
                    merchReqBean.settAccIdCardExpire = merchReqBean.mrchIdCardExpire
                    merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart

                }
            }
        }
        return true
    }
    return false
}

/**
 * Finds the first missing or invalid identity field in a fixed order: name, card number, card
 * validity, start date, end date. The label in each message is "经营者" for the small type and "法人"
 * otherwise.
 */
private fun checkMrchIdInfoWithToast(merchReqBean: MrchRegReqBean, showToast:Boolean?=true):Boolean{
    val isIND = merchReqBean.isSmallType()
    val ind = if (isIND) "经营者" else "法人"
    var errorTips: String?
    errorTips = if (StringUtils.isEmpty(merchReqBean.mrchIdName)) {
        "请输入${ind}名称"
    } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardNo)) {
        "请输入${ind}身份证"
    } else if (!IdCardUtil.isValidatedAllIdcard(merchReqBean.mrchIdCardNo)) {
        "${ind}身份证不对"
    } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardStart)) {
        "请选择${ind}身份证开始日期"
    } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardExpire)) {
        "请选择${ind}身份证结束日期"
    } else {
        null
    }

    if (null != errorTips){
        // A null showToast counts as false, so the message is shown only when the argument is
        // exactly true.
        if (showToast == true) ToastUtils.toast(errorTips)
    }
    // Returns true only when no error message was produced.
    return errorTips.isNullOrEmpty()
}

/**
 * Checks, in order, settlement account, branch code and bank-card picture id. It reports the first
 * gap, with the same toast rule as the identity check.
 */
private fun checkMrchSettleInfoWithToast(merchReqBean: MrchRegReqBean, showToast:Boolean?=true):Boolean{
    val errorTips = when {
        StringUtils.isEmpty(merchReqBean.settBankAccNo) -> "请输入结算账号"
        StringUtils.isEmpty(merchReqBean.bankBranchCode) -> "请选择开户支行"
        StringUtils.isEmpty(merchReqBean.settBankAccPicId) -> "请上传结算银行卡"
        else -> null
    }
    if (null != errorTips){
        if (showToast == true) ToastUtils.toast(errorTips)
    }
    return errorTips.isNullOrEmpty()
}
/**
 * 检查数据
 */
fun checkValue(merchReqBean: MrchRegReqBean?): Boolean {
    // Dispatches on modifyMrchType. The identity and settlement tabs reuse the helpers above with
    // toasts on, and any other value runs the full certificate, business, identity and store
    // checks.
    if (merchReqBean != null) {
        when (merchReqBean.modifyMrchType) {
            MerchantTabPos.TAB_MRCH_ID.code -> {
                return checkMrchIdInfoWithToast(merchReqBean)
            }
            MerchantTabPos.TAB_SETTLE.code -> { //结算信息
                return checkMrchSettleInfoWithToast(merchReqBean)
            }
            else -> { //证件信息
                // The certificate type is required only when isCheckOrgCerNo holds.
                if (merchReqBean.isCheckOrgCerNo()) {
                    if (merchReqBean.orgCerNo.isNullOrEmpty()) {
                        ToastUtils.toast("请选择证件类型")
                        return false
                    }
                }
                when {
                    // Each branch of this when only shows a toast. Control then leaves the when
                    // and reaches the final return false, so only the innermost else branches
                    // return true.
                    !merchReqBean.isSmallType() && StringUtils.isEmpty(merchReqBean.busLicName) -> {
                        ToastUtils.toast("请输入工商注册名")
                    }
                    !merchReqBean.isSmallType() && StringUtils.isEmpty(merchReqBean.busLicNo) -> {
                        ToastUtils.toast("请输入营业执照号")
                    }
                    // This licence-format check is gated by isCheckLicNo alone, not by the
                    // small-type test, so it can also apply to small-type merchants.
                    merchReqBean.isCheckLicNo() && !LicenseUtils.isLicense(merchReqBean.busLicNo) -> {
                        ToastUtils.toast("营业执照号错误")
                    }
                    !merchReqBean.isSmallType() && StringUtils.isEmpty(merchReqBean.busLicExp) -> {
                        ToastUtils.toast("请获取证书照结束日期")
                    }
                    !merchReqBean.isSmallType() && StringUtils.isEmpty(merchReqBean.busLicSat) -> {
                        ToastUtils.toast("请获取证书开始日期")
                    }
                    StringUtils.isEmpty(merchReqBean.mrchName) -> { //经营部分
                        ToastUtils.toast("请输入商户经营名称")
                    }
                    merchReqBean.mrchName?.countLength()?:0 < 10 -> {
                        ToastUtils.toast("商户名称不能小于5个汉字")
                    }
                    StringUtils.isEmpty(merchReqBean.storeAreaCode) -> {
                        ToastUtils.toast("请选择商户所在地")
                    }
                    StringUtils.isEmpty(merchReqBean.storeAddress) -> { //经营地址
                        ToastUtils.toast("请填写商户详细地址")
                    }
                    else -> {
                        // The small type checks the operator fields, including the mobile format.
                        // On success it copies the operator identity into the settlement and store
                        // fields, as checkDraftValue does.
                        if (merchReqBean.isSmallType()) {
                            //--经营者
                            when {
                                StringUtils.isEmpty(merchReqBean.mrchIdName) -> {
                                    ToastUtils.toast("请输入经营者名称")
                                }
                                StringUtils.isEmpty(merchReqBean.mrchIdCardNo) -> {
                                    ToastUtils.toast("请输入经营者身份证")
                                }
                                !IdCardUtil.isValidatedAllIdcard(merchReqBean.mrchIdCardNo) -> {
                                    ToastUtils.toast("经营者身份证不对")
                                }
                                StringUtils.isEmpty(merchReqBean.mrchIdCardStart) -> {
                                    ToastUtils.toast("请选择经营者身份证开始日期")
                                }
                                StringUtils.isEmpty(merchReqBean.mrchIdCardExpire) -> {
                                    ToastUtils.toast("请选择经营者身份证结束日期")
                                }
                                StringUtils.isEmpty(merchReqBean.mrchPhoneNo) -> {
                                    ToastUtils.toast("请输入经营者电话")
                                }
                                !PhoneUtils.isMobileNO(merchReqBean.mrchPhoneNo?:"") -> {
                                    ToastUtils.toast("经营者电话格式不对")
                                }
                                StringUtils.isEmpty(merchReqBean.storeIndustryCode) -> {
                                    ToastUtils.toast("请选择门店经营项目")
                                }
                                else -> {
                                    //签约银行账号信息 <FOR> 经营者
                                    merchReqBean.settAccBankName = merchReqBean.mrchIdName
                                    merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo
                                    merchReqBean.settAccIdCardExpire = merchReqBean.mrchIdCardExpire
                                    merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart

                                    //门店信息== 经营商户
                                    merchReqBean.storeName = merchReqBean.mrchName
                                    merchReqBean.storeIdName = merchReqBean.mrchIdName
                                    merchReqBean.storeIdCardNo = merchReqBean.mrchIdCardNo
                                    merchReqBean.storePhoneNo = merchReqBean.mrchPhoneNo

                                    return true
                                }
                            }
                        } else {
                            // Other types check the legal person, then the store name (countLength
                            // of at least 10) and the store manager's identity and phone.
                            when {
                                //-- 法人
                                StringUtils.isEmpty(merchReqBean.mrchIdName) -> {
                                    ToastUtils.toast("请输入法人名称")
                                }
                                StringUtils.isEmpty(merchReqBean.mrchIdCardNo) -> {
                                    ToastUtils.toast("请输入法人身份证")
                                }
                                !IdCardUtil.isValidatedAllIdcard(merchReqBean.mrchIdCardNo) -> {
                                    ToastUtils.toast("法人身份证不对")
                                }
                                StringUtils.isEmpty(merchReqBean.mrchIdCardStart) -> {
                                    ToastUtils.toast("请选择法人身份证开始日期")
                                }
                                StringUtils.isEmpty(merchReqBean.mrchIdCardExpire) -> {
                                    ToastUtils.toast("请选择法人身份证结束日期")
                                }
                                StringUtils.isEmpty(merchReqBean.mrchPhoneNo) -> {
                                    ToastUtils.toast("请输入法人电话")
                                }
                                !PhoneUtils.isMobileNO(merchReqBean.mrchPhoneNo?:"") -> {
                                    ToastUtils.toast("法人电话格式不对")
                                }
                                StringUtils.isEmpty(merchReqBean.storeIndustryCode) -> {
                                    ToastUtils.toast("请选择门店经营项目")
                                }
                                StringUtils.isEmpty(merchReqBean.storeName) -> { // 门店部分
                                    ToastUtils.toast("请输入门店名称")
                                }
                                merchReqBean.storeName?.countLength()?:0 < 10 -> {
                                    ToastUtils.toast("门店名称不能小于5个汉字")
                                }
                                StringUtils.isEmpty(merchReqBean.storeIdName) -> { // 门店负责人信息
                                    ToastUtils.toast("请输入门店负责人名称")
                                }
                                StringUtils.isEmpty(merchReqBean.storeIdCardNo) -> {
                                    ToastUtils.toast("请输入门店负责人身份证")
                                }
                                !IdCardUtil.isValidatedAllIdcard(merchReqBean.storeIdCardNo) -> {
                                    ToastUtils.toast("门店负责人身份证不对")
                                }
                                // There is no separate empty check for the store phone. A null
                                // value is passed as an empty string to isMobileNO.
                                !PhoneUtils.isMobileNO(merchReqBean.storePhoneNo?:"") -> {
                                    ToastUtils.toast("门店合伙人电话格式不对")
                                }
                                else -> {
                                    // 签约银行账号信息 <FOR> 法人
                                    if (merchReqBean.isSettToCry()) {
                                        merchReqBean.settAccBankName = merchReqBean.mrchIdName
                                        merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo
                                        merchReqBean.settAccIdCardExpire =
                                            merchReqBean.mrchIdCardExpire
                                        merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart
                                    }
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    return false
}


/**
 * Returns true as soon as any slot is still flagged for update. A null or empty list gives false.
 */
fun isNeedUpdatePhotoImage(photoImageList : List<PhotoImageBean>?) : Boolean{
   photoImageList?.forEach {
       if (it.isNeedUpdate) return true
   }
   return false
}
