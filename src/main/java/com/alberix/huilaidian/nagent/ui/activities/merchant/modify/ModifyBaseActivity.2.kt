package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.common.MerchantTabPos
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.LicenseUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.countLength

/**
 * Returns true only when every check passes. A null bean yields false with no toast. The
 * small-type branch copies operator fields without checking them here, so the copied values may be
 * empty.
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
        if (merchReqBean.isSmallType) {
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
                if (merchReqBean.isSettToCry) {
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
 * Checks run in a fixed order and stop at the first failure, so at most one toast is shown. A null
 * or false showToast suppresses the toast but still returns false on failure. The role word in
 * each message depends on isSmallType.
 */
private fun checkMrchIdInfoWithToast(merchReqBean: MrchRegReqBean, showToast:Boolean?=true):Boolean{
    val isIND = merchReqBean.isSmallType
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
        if (showToast == true) ToastUtils.toast(errorTips)
    }
    // The result is true exactly when no message was chosen.
    return errorTips.isNullOrEmpty()
}

/**
 * Stops at the first empty field among account number, branch code and card picture, in that
 * order.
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
    if (merchReqBean != null) {
        when (merchReqBean.modifyMrchType) {
            MerchantTabPos.TAB_MRCH_ID.code -> {
                return checkMrchIdInfoWithToast(merchReqBean)
            }
            MerchantTabPos.TAB_SETTLE.code -> { //结算信息
                return checkMrchSettleInfoWithToast(merchReqBean)
            }
            else -> { //证件信息
                // The certificate-type check applies only when isCheckOrgCerNo is set, and it is
                // independent of the merchant type.
                if (merchReqBean.isCheckOrgCerNo) {
                    if (merchReqBean.orgCerNo.isNullOrEmpty()) {
                        ToastUtils.toast("请选择证件类型")
                        return false
                    }
                }
                when {
                    // Every failing branch of this when only shows a toast and falls through to
                    // the final return false. Only the two else paths return true.
                    !merchReqBean.isSmallType && StringUtils.isEmpty(merchReqBean.busLicName) -> {
                        ToastUtils.toast("请输入工商注册名")
                    }
                    !merchReqBean.isSmallType && StringUtils.isEmpty(merchReqBean.busLicNo) -> {
                        ToastUtils.toast("请输入营业执照号")
                    }
                    // This check is not limited to the non-small type. It runs whenever
                    // isCheckLicNo is set, even if busLicNo is empty for a small-type merchant.
                    merchReqBean.isCheckLicNo && !LicenseUtils.isLicense(merchReqBean.busLicNo) -> {
                        ToastUtils.toast("营业执照号错误")
                    }
                    !merchReqBean.isSmallType && StringUtils.isEmpty(merchReqBean.busLicExp) -> {
                        ToastUtils.toast("请获取证书照结束日期")
                    }
                    !merchReqBean.isSmallType && StringUtils.isEmpty(merchReqBean.busLicSat) -> {
                        ToastUtils.toast("请获取证书开始日期")
                    }
                    StringUtils.isEmpty(merchReqBean.mrchName) -> { //经营部分
                        ToastUtils.toast("请输入商户经营名称")
                    }
                    // Same parsing as in checkDraftValue: (length ?: 0) < 10, so a null name
                    // fails.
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
                        // Only one field copy happens per call, and only after every check in this
                        // branch has passed, so the bean is never half-filled by a failed check.
                        if (merchReqBean.isSmallType) {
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
                                // Emptiness is ruled out by the previous branch. The "" fallback
                                // only satisfies the non-null parameter.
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
                                // The store name is measured in the same countLength units as the
                                // merchant name, with the same limit of 10.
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
                                // Store phone has no separate empty check. An empty or null value
                                // reaches isMobileNO as "".
                                !PhoneUtils.isMobileNO(merchReqBean.storePhoneNo?:"") -> {
                                    ToastUtils.toast("门店合伙人电话格式不对")
                                }
                                else -> {
                                    // 签约银行账号信息 <FOR> 法人
                                    if (merchReqBean.isSettToCry) {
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
    // Reached for a null bean and for every failed check in the full-check path.
    return false
}


/**
 * A null or empty list gives false. Iteration returns true at the first item that needs an update.
 */
fun isNeedUpdatePhotoImage(photoImageList : List<PhotoImageBean>?) : Boolean{
   photoImageList?.forEach {
       if (it.isNeedUpdate) return true
   }
   return false
}
