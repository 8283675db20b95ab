/*
 * Validates a small-merchant registration request in two passes. Each pass shows a toast for the
 * first rule that fails and returns false, or fills derived fields and returns true.
 * inComeCheckPhoto checks the uploaded picture ids: some are required only for certain platform
 * codes, and the contract pictures are skipped when isEContract is true. incomeCheck checks the
 * typed fields, then copies the operator's identity into the settlement and store fields. Both
 * change the passed MrchRegReqBean in place only on success, and a null bean returns false with no
 * toast.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedCryHandImg
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedStoreLogoImg
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedStoreWithCryImg
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.countHan
import com.alberix.huilaidian.nagent.util.countLength

class InputSmallMrchInfoPresenter(view: IBaseView) : BaseInputMrchInfoPresenter(view) {

    var view: IBaseView = view

    /**
     * The order of the when branches decides which message the user sees, because only the first
     * missing picture is reported. For example, with both ID sides empty the toast asks for the
     * front. The method returns true only through the else branch.
     */
    fun inComeCheckPhoto(merchReqBean: MrchRegReqBean?, isEContract: Boolean = false): Boolean {
        merchReqBean?.run {

            when {

                StringUtils.isEmpty(merchReqBean.crpIdCardFrontPicId) -> ToastUtils.toast("请获取身份证正面照")
                StringUtils.isEmpty(merchReqBean.crpIdCardBackPicId) -> ToastUtils.toast("请获取身份证背面照")
                StringUtils.isEmpty(merchReqBean.settBankAccPicId) -> ToastUtils.toast("请获取结算银行卡照")
                // These three picture rules apply only when the matching predicate holds for
                // platformCode; otherwise that picture may stay empty.
                isSmallIncomeNeedCryHandImg(merchReqBean.platformCode) && StringUtils.isEmpty(merchReqBean.crpIdCardWithCrpPicId) -> ToastUtils.toast("请获取手持证件照")
                isSmallIncomeNeedStoreLogoImg(merchReqBean.platformCode) && StringUtils.isEmpty(merchReqBean.storeFronPicId) -> ToastUtils.toast("请获取门头照")
                isSmallIncomeNeedStoreWithCryImg(merchReqBean.platformCode) && StringUtils.isEmpty(merchReqBean.storeFronPicId) -> ToastUtils.toast("请获取门头与法人合影照")
                StringUtils.isEmpty(merchReqBean.cashierPicId) -> ToastUtils.toast("请获取收银台照")
                StringUtils.isEmpty(merchReqBean.storeInhousePicId) -> ToastUtils.toast("请获取营业场所照")
                // When isEContract is true, the merchant-info picture and both protocol pictures
                // are not required.
                !isEContract && StringUtils.isEmpty(merchReqBean.mrchInfoPicId) -> ToastUtils.toast("请获取商户信息表")
                !isEContract && StringUtils.isEmpty(merchReqBean.mrchProtocolPicId) -> ToastUtils.toast("请获取商户协议照")
                !isEContract && StringUtils.isEmpty(merchReqBean.mrchProtocolTwoPicId) -> ToastUtils.toast("请获取商户协议照2")
                else -> {
                    // On success the store-front-with-person id is cleared. The handheld-ID
                    // picture id, if present, is also sent as the settlement-account-with-ID
                    // picture.
                    merchReqBean?.storeFrontWithCrpPicId = null
                    if (!merchReqBean.crpIdCardWithCrpPicId.isNullOrEmpty())
                        merchReqBean.settAccWithIdCardPicId = merchReqBean.crpIdCardWithCrpPicId
                    return true
                }
            }
        }
        // Reached for a null bean or after any toast.
        return false
    }

    /**
     * Checks the text fields in a fixed order and stops at the first failure. The scene
     * application is required only when isScene is true.
     */
    fun incomeCheck(merchReqBean: MrchRegReqBean?): Boolean {
        merchReqBean?.run {

            when {
                merchReqBean?.isScene == true && StringUtils.isEmpty(merchReqBean.appConfigId) -> ToastUtils.toast("请选择场景应用")

                StringUtils.isEmpty(merchReqBean.mrchName) -> ToastUtils.toast("请输入商户经营名称")
                merchReqBean?.mrchName?.endsWith("公司") == true -> ToastUtils.toast("商户经营名称不能以“公司”结尾")

                StringUtils.isEmpty(merchReqBean.storeAreaCode) -> ToastUtils.toast("请选择商户所在地")
                StringUtils.isEmpty(merchReqBean.storeAddress) -> ToastUtils.toast("请填写商户详细地址")
                (merchReqBean.storeAddress?.countHan() ?: 0) < 8 -> ToastUtils.toast("地址长度需在8-50个中文之间")
                StringUtils.isEmpty(merchReqBean.mrchIdName) -> ToastUtils.toast("请填写经营者名称")
                (merchReqBean.mrchName?.countLength() ?: 0) < 10 -> ToastUtils.toast("商户名称不能小于5个汉字")

                StringUtils.isEmpty(merchReqBean.mrchIdCardNo) -> ToastUtils.toast("请输入经营者身份证")
                !IdCardUtil.isValidatedAllIdcard(merchReqBean.mrchIdCardNo) -> ToastUtils.toast("经营者身份证错误")
                StringUtils.isEmpty(merchReqBean.mrchIdCardStart) -> ToastUtils.toast("请选择身份证开始日期")
                StringUtils.isEmpty(merchReqBean.mrchIdCardExpire) -> ToastUtils.toast("请选择身份证结束日期")

                StringUtils.isEmpty(merchReqBean.mrchPhoneNo) -> ToastUtils.toast("请输经营者电话")
                // A null phone would be passed as an empty string, but emptiness was rejected on
                // the line before.
                !PhoneUtils.isMobileNO(merchReqBean.mrchPhoneNo ?: "") -> ToastUtils.toast("经营者电话格式不对")
                StringUtils.isEmpty(merchReqBean.storeIndustryCode) -> ToastUtils.toast("请选择门店经营项目")
                StringUtils.isEmpty(merchReqBean.settAccBankName) -> ToastUtils.toast("请填写结算人姓名")
                StringUtils.isEmpty(merchReqBean.bankBranchCode) -> ToastUtils.toast("请获取获取开户支行")
                StringUtils.isEmpty(merchReqBean.settBankAccNo) -> ToastUtils.toast("请获取获取结算卡号")

                !CheckBankCardUtils.checkBankCard(merchReqBean.settBankAccNo ?: "") -> ToastUtils.toast("银行卡卡号格式不对")
                else -> {
                    // On success the settlement is marked as the same as the merchant with
                    // settlement account type "1". The operator's ID number and ID dates are
                    // copied into the settlement fields, and the name, operator name, ID and phone
                    // are copied into the store fields.
                    merchReqBean?.isSettSameMrch = "1"
                    merchReqBean?.settBankAccType = "1"

                    merchReqBean?.settAccIdCardNo = merchReqBean.mrchIdCardNo
                    merchReqBean?.settAccIdCardExpire = merchReqBean.mrchIdCardExpire
                    merchReqBean?.settAccIdCardStart = merchReqBean.mrchIdCardStart

                    merchReqBean?.storeName = merchReqBean.mrchName
                    merchReqBean?.storeIdName = merchReqBean.mrchIdName
                    merchReqBean?.storeIdCardNo = merchReqBean.mrchIdCardNo
                    merchReqBean?.storePhoneNo = merchReqBean.mrchPhoneNo
                    return true
                }
            }
        }
        return false
    }
}
