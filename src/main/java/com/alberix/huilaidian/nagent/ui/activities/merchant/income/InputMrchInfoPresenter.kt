/*
 * Validates a merchant registration request before it is submitted. Each check shows a toast for
 * the first missing or invalid item and returns false; it returns true only when every check
 * passes. inComeCheckPhoto checks the uploaded picture ids, and incomeCheck checks the text
 * fields. Both walk an else-if chain in a fixed order, so only the earliest failure is reported,
 * and a null bean returns false without any toast. incomeCheck can also write the legal person's
 * ID data into the settlement fields of the bean it is given, so the caller's object is changed.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.util.CheckBankCardUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.LicenseUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.countHan
import com.alberix.huilaidian.nagent.util.countLength

/**
 * Validation presenter for the merchant entry screen, handing the view to
 * BaseInputMrchInfoPresenter.
 */
class InputMrchInfoPresenter(var view: IBaseView): BaseInputMrchInfoPresenter(view) {

    /**
     * When isEContract is true, the merchant info sheet and both protocol photos are not required.
     * Every failing branch only shows a toast and falls through to the false at the end; true is
     * returned only from the innermost successful branches.
     */
    fun inComeCheckPhoto(merchReqBean: MrchRegReqBean?, isEContract: Boolean = false): Boolean {
        merchReqBean?.apply {
            if (isCheckLicNo() && StringUtils.isEmpty(busLicPicId)) {
                ToastUtils.toast("请获取营业执照")
            } else if (isCheckOrgCerNo() && StringUtils.isEmpty(busLicPicId)){
                ToastUtils.toast("请获取登记证书照")
            }else if (StringUtils.isEmpty(crpIdCardFrontPicId)) {
                ToastUtils.toast("请获取身份证正面照")
            } else if (StringUtils.isEmpty(crpIdCardBackPicId)) {
                ToastUtils.toast("请获取身份证背面照")
            } else if (StringUtils.isEmpty(storeFronPicId)) {
                ToastUtils.toast("请获取取门头照")
            } else if (StringUtils.isEmpty(cashierPicId)) {
                ToastUtils.toast("请获取收银台照")
            } else if (StringUtils.isEmpty(storeInhousePicId)) {
                ToastUtils.toast("请获取营业场所照")
            } else if ( !isEContract && StringUtils.isEmpty(mrchInfoPicId)){
                ToastUtils.toast("请获取商户信息表")
            }else if ( !isEContract && StringUtils.isEmpty(mrchProtocolPicId)){
                ToastUtils.toast("请获取取商户协议照")
            }else if ( !isEContract && StringUtils.isEmpty(mrchProtocolTwoPicId)){
                ToastUtils.toast("请获取取商户协议照2")
            }
            else {
                // For type "1" with isSettSameMrch "1", only the settlement card photo is needed.
                // For type "1" with any other isSettSameMrch value, four settlement pictures are
                // needed. Any other type needs only openBankAccPicId.
                if (settBankAccType == "1") {
                    if (isSettSameMrch == "1") {
                        if (StringUtils.isEmpty(settBankAccPicId)) {
                            ToastUtils.toast("请获取结算卡照片")
                        } else {
                            return true
                        }
                    } else {
                        if (StringUtils.isEmpty(settAccIdCardFrontPicId)) {
                            ToastUtils.toast("请获取结算人身份证正面照")
                        } else if (StringUtils.isEmpty(settAccIdCardBackPicId)) {
                            ToastUtils.toast("请获取结算人身份证背面照")
                        } else if (StringUtils.isEmpty(settBankAccPicId)) {
                            ToastUtils.toast("请获取结算银行卡照片")
                        } else if (StringUtils.isEmpty(settAuthBookPicId)) {
                            ToastUtils.toast("请获取法人授权结算函")
                        } else {
                            return true
                        }
                    }
                } else {
                    if (StringUtils.isEmpty(openBankAccPicId)) {
                        ToastUtils.toast("请获取开户许可证")
                    } else {
                        return true
                    }
                }
            }
        }
        // Reached when the bean is null or any branch above showed a toast.
        return false
    }

    /**
     * 校验商户录入信息，不通过时提示并返回false
     */
    fun incomeCheck(merchReqBean: MrchRegReqBean?): Boolean {
        if (merchReqBean != null) {
            // This runs before the main chain and returns at once, so an empty orgCerNo hides
            // every later message.
            if(merchReqBean.isCheckOrgCerNo() && merchReqBean.orgCerNo.isNullOrEmpty()){
                ToastUtils.toast("请选择证件类型")
                return false
            }
            // Comparing with true means the scene check applies only when isScene is exactly true.
            if(merchReqBean.isScene==true && StringUtils.isEmpty(merchReqBean.appConfigId)){
                ToastUtils.toast("请选择场景应用")
            }else if (StringUtils.isEmpty(merchReqBean.busLicName)) {
                ToastUtils.toast("请输入工商注册名")
            } else if (merchReqBean.isCheckLicNo() && StringUtils.isEmpty(merchReqBean.busLicNo)) {
                ToastUtils.toast("请输入营业执照号")
            } else if (!merchReqBean.isCheckLicNo() && StringUtils.isEmpty(merchReqBean.busLicNo)) {
                ToastUtils.toast("请输入证书编号")
            } else if (merchReqBean.isCheckLicNo() && !LicenseUtils.isLicense(merchReqBean.busLicNo)) {
                ToastUtils.toast("营业执照号错误")
            } else if (StringUtils.isEmpty(merchReqBean.busLicExp)) {
                ToastUtils.toast("请获取证书照结束日期")
            } else if (StringUtils.isEmpty(merchReqBean.busLicSat)) {
                ToastUtils.toast("请获取证书开始日期")
            } else if (StringUtils.isEmpty(merchReqBean.mrchName)) {
                ToastUtils.toast("请输入商户经营名称")
            } else if (merchReqBean.isPersonType() && merchReqBean.mrchName?.endsWith("公司") == true) {
                ToastUtils.toast("商户经营名称不能以“公司”结尾")
                return false
            }else if ((merchReqBean.mrchName?.countLength()?: 0)<10){
                ToastUtils.toast("商户名称不能小于5个汉字")
            }else if (StringUtils.isEmpty(merchReqBean.storeAreaCode)) {
                ToastUtils.toast("请选择商户所在地")
            } else if (StringUtils.isEmpty(merchReqBean.storeAddress)) {
                ToastUtils.toast("请填写商户详细地址")
            } else if ((merchReqBean.storeAddress?.countHan()?:0) <8) {
                ToastUtils.toast("地址长度需在8-50个中文之间")
            } else if (StringUtils.isEmpty(merchReqBean.mrchIdName)) {
                ToastUtils.toast("请输入法人名称")
            } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardNo)) {
                ToastUtils.toast("请输入法人身份证")
            } else if (!IdCardUtil.isValidatedAllIdcard(merchReqBean.mrchIdCardNo)) {
                ToastUtils.toast("法人身份证错误")
            } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardStart)) {
                ToastUtils.toast("请选择法人身份证开始日期")
            } else if (StringUtils.isEmpty(merchReqBean.mrchIdCardExpire)) {
                ToastUtils.toast("请选择法人身份证结束日期")
            } else if (StringUtils.isEmpty(merchReqBean.mrchPhoneNo)) {
                ToastUtils.toast("请输入法人电话")
            } else if (!PhoneUtils.isMobileNO(merchReqBean.mrchPhoneNo ?: "")) {
                ToastUtils.toast("法人电话格式不对")
            } else if (StringUtils.isEmpty(merchReqBean.storeIndustryCode)) {
                ToastUtils.toast("请选择门店经营项目")
            } else if (StringUtils.isEmpty(merchReqBean.storeName)) {
                ToastUtils.toast("请输入门店名称")
            }
            else if (merchReqBean.isPersonType() && merchReqBean.storeName?.endsWith("公司") == true) {
                ToastUtils.toast("门店名称不能以“公司”结尾")
                return false
            }
            else if ((merchReqBean.storeName?.countLength()?: 0)<10) {
                ToastUtils.toast("门店名称不能少于5个汉字")
            }
            else if (StringUtils.isEmpty(merchReqBean.storeIdName)) {
                ToastUtils.toast("请输入门店负责人名称")
            } else if (StringUtils.isEmpty(merchReqBean.storeIdCardNo)) {
                ToastUtils.toast("请输入门店负责人身份证")
            } else if (!IdCardUtil.isValidatedAllIdcard(merchReqBean.storeIdCardNo)) {
                ToastUtils.toast("门店负责人身份证不对")
            } else if (merchReqBean.storePhoneNo.isNullOrEmpty()) {
                ToastUtils.toast("请输入门店电话")
            } else if (!PhoneUtils.isMobileNO(merchReqBean.storePhoneNo ?: "")) {
                ToastUtils.toast("门店合伙人电话格式不对")
            } else if (StringUtils.isEmpty(merchReqBean.settAccBankName)) {
                ToastUtils.toast("请填写结算人姓名")
            } else if (StringUtils.isEmpty(merchReqBean.bankBranchCode)) {
                ToastUtils.toast("请获取获取开户支行")
            } else if (StringUtils.isEmpty(merchReqBean.settBankAccNo)) {
                ToastUtils.toast("请获取获取结算卡号")
            } else if (merchReqBean.settBankAccType == "1" && !CheckBankCardUtils.checkBankCard(merchReqBean.settBankAccNo ?: "")) {
                ToastUtils.toast("银行卡卡号不正确")
            } else {
                // isSettSameMrch "0" means the settlement person has their own ID, which must have
                // a number, start and expire date, and then pass IdCardUtil before true is
                // returned.
                if (merchReqBean.settBankAccType == "1" && merchReqBean.isSettSameMrch == "0") {
                    if (StringUtils.isEmpty(merchReqBean.settAccIdCardNo)) {
                        // Unlike the other messages, this one comes from a string resource id.
                        ToastUtils.toast(R.string.comm_get_sett_acc_id_card_no)
                        return false
                    }else if (StringUtils.isEmpty(merchReqBean.settAccIdCardStart)) {
                        ToastUtils.toast("请获取结算人身份开始日期")
                        return false
                    }else if (StringUtils.isEmpty(merchReqBean.settAccIdCardExpire)) {
                        ToastUtils.toast("请获取结算人身份证截止日期")
                        return false
                    }else{
                        if (!IdCardUtil.isValidatedAllIdcard(merchReqBean.settAccIdCardNo)) {
                            ToastUtils.toast("结算人身份证不合规")
                            return false
                        }else{
                            return true
                        }
                    }
                }else if (merchReqBean.settBankAccType == "1") {
                    merchReqBean.settAccIdCardNo = merchReqBean.mrchIdCardNo
                    merchReqBean.settAccIdCardExpire = merchReqBean.mrchIdCardExpire
                    merchReqBean.settAccIdCardStart = merchReqBean.mrchIdCardStart
                }
                // Settlement types other than "1" pass without any settlement ID checks.
                return true
            }
        }
        // Reached when the bean is null or any branch of the chain showed a toast.
        return false
    }
}
