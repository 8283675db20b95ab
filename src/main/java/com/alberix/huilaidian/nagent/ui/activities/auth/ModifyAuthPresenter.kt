/*
 * Validates and submits a merchant's authentication details to one of two channel services picked
 * by an integer authType, where 0 means WxAuthService and 1 means AliAuthService. A caller first
 * loads saved data with getAuthCommitInfo, then gates submission on checkCommitValue, then calls
 * submitAuthMerchantInfo. Validation branches on the merchant type and chains section checkers
 * with short-circuit &&, so only the first failing field shows a toast. Submission works on a
 * fresh AuthSubmitMerchInfo and clears the sections that do not apply to the type before handing
 * it to the chosen service.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.auth.AuthBusinessLicenceInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthCertificateInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthIdentificationInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthMerchantContactInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthMrchType
import com.alberix.huilaidian.nagent.trans.auth.AuthStoreInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.trans.impl.AliAuthServiceImpl
import com.alberix.huilaidian.nagent.trans.impl.WxAuthServiceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.AliAuthService
import com.alberix.huilaidian.nagent.trans.interfaces.WxAuthService
import com.alberix.huilaidian.nagent.ui.activities.presenter.BaseOcrPresenter
import com.alberix.huilaidian.nagent.util.CopyUtils
import com.alberix.huilaidian.nagent.util.IdCardUtil
import com.alberix.huilaidian.nagent.util.LicenseUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.countHan

/**
 * Holds no form state of its own; every method takes the merchant data as a parameter, and the
 * view is passed only to the two services.
 */
class ModifyAuthPresenter(val mView:IBaseView) : BaseOcrPresenter(mView) {
    /**
     * Both services are built lazily, so a screen that uses only one channel never creates the
     * other.
     */
    private val wxAuthService: WxAuthService by lazy { WxAuthServiceImpl(mView) }
    private val aliAuthService: AliAuthService by lazy { AliAuthServiceImpl(mView) }
    /**
     * Validation for authType 1. Returns false without any toast when the data is null or the
     * merchant type matches none of the branches.
     */
    private fun checkAliCommit(merchDetail: AuthSubmitMerchInfo?): Boolean {
        if (merchDetail == null)
            return false
        // The order of each chain sets which message the user sees. For example, a missing contact
        // name stops the chain before the store or image checks run.
        return when (merchDetail.mercType) {
            AuthMrchType.TYPE_SMALL -> {
                checkContactInfo(merchDetail.contactInfo, true)
                        && checkStoreInfo(merchDetail.storeInfo)
                        && checkImg(merchDetail, false)
            }
            AuthMrchType.TYPE_COMPANY, AuthMrchType.TYPE_PERSON -> {
                checkContactInfo(merchDetail.contactInfo, false)
                        && checkLicInfo(merchDetail.businessLicenceInfo, (merchDetail.mercType == AuthMrchType.TYPE_PERSON))
                        && checkCryInfo(merchDetail.identificationInfo)
                        && checkImg(merchDetail, false)
            }
            // Government and other merchant types use the certificate section in place of the
            // business licence section.
            AuthMrchType.TYPE_GOVERMENT, AuthMrchType.TYPE_OTHER -> {
                checkContactInfo(merchDetail.contactInfo, false)
                        && checkCertificateInfo(merchDetail.certificateInfo)
                        && checkCryInfo(merchDetail.identificationInfo)
                        && checkImg(merchDetail, false)
            }
            else -> {
                false
            }
        }
    }

    /**
     * Used by government and other merchant types. Each field is checked in order, and the method
     * returns false at the first empty or short value after showing its toast.
     */
    private fun checkCertificateInfo(info: AuthCertificateInfo?): Boolean {
        if (info == null)
            return false
        if (info.certType.isNullOrEmpty()) {
            ToastUtils.toast("证件类型不能为空")
            return false
        }
        if (info.mercBusiCode.isNullOrEmpty()) {
            ToastUtils.toast("证件编号不能为空")
            return false
        }
        if (info.mercBusiName.isNullOrEmpty()) {
            ToastUtils.toast("工商注册名称不能为空")
            return false
        }
        if (info.mercBusiAddress.isNullOrEmpty()) {
            ToastUtils.toast("工商注册地址不能为空")
            return false
        }
        // The elvis operator binds tighter than <, so a null address counts as 0 and fails. The
        // check only rejects counts below 8. For example, a countHan() result of 7 fails and 8
        // passes.
        if (info.mercBusiAddress?.countHan()?:0 < 8) {
            ToastUtils.toast("工商注册地址长度需在8-50个中文之间")
            return false
        }
        if (info.mercBusiCodeStDt.isNullOrEmpty()) {
            ToastUtils.toast("证件开始日期不能为空")
            return false
        }
        if (info.mercBusiCodeExpDt.isNullOrEmpty()) {
            ToastUtils.toast("证件结束日期不能为空")
            return false
        }
        return true
    }

    /**
     * need adds the two contact ID-card date checks. Name, phone and ID-card presence and format
     * are always required.
     */
    private fun checkContactInfo(info: AuthMerchantContactInfo?, need: Boolean): Boolean {
        if (info == null)
            return false
        if (info.storeCntName.isNullOrEmpty()) {
            ToastUtils.toast("联系人姓名不能为空")
            return false
        }
        if (info.storeCntTel.isNullOrEmpty()) {
            ToastUtils.toast("联系人手机不能为空")
            return false
        }
        if (info.storeCntIdCard.isNullOrEmpty()) {
            ToastUtils.toast("请输入联系人身份证不能为空")
            return false
        }
        if (!IdCardUtil.isValidatedAllIdcard(info.storeCntIdCard)) {
            ToastUtils.toast("联系人身份证错误")
            return false
        }
        // The start date is checked before the end date, so when both are missing only the
        // start-date toast appears.
        if (need) {
            if (info.contactIdCardStDt.isNullOrEmpty()) {
                ToastUtils.toast("联系人身份证开始日期不能为空")
                return false
            }
        }
        if (need) {
            if (info.contactIdCardExpDt.isNullOrEmpty()) {
                ToastUtils.toast("联系人身份证结束日期不能为空")
                return false
            }
        }
        return true
    }

    /**
     * isCheckAddress defaults to false. Only the other channel's company branch turns it on, and
     * it then requires the ID-card address and applies the same count rule of at least 8.
     */
    private fun checkCryInfo(info: AuthIdentificationInfo?, isCheckAddress: Boolean = false): Boolean {
        if (info == null)
            return false
        if (info.crpName.isNullOrEmpty()) {
            ToastUtils.toast("法人姓名不能为空")
            return false
        }
        if (info.crpIdCard.isNullOrEmpty()) {
            ToastUtils.toast("法人身份证不能为空")
            return false
        }
        if (!IdCardUtil.isValidatedAllIdcard(info.crpIdCard)) {
            ToastUtils.toast("法人身份证错误")
            return false
        }
        if (info.crpIdCardStDt.isNullOrEmpty()) {
            ToastUtils.toast("法人身份证开始日期不能为空")
            return false
        }
        if (info.crpIdCardExpDt.isNullOrEmpty()) {
            ToastUtils.toast("法人身份证结束日期不能为空")
            return false
        }
        if (isCheckAddress) {
            if (info.identificationAddress.isNullOrEmpty()) {
                ToastUtils.toast("身份证住址不能为空")
                return false
            }
        }
        if (isCheckAddress) {
            if (info.identificationAddress?.countHan()?:0 < 8) {
                ToastUtils.toast("身份证住址长度需在8-50个中文之间")
                return false
            }
        }
        return true
    }

    /**
     * Checks that picture IDs exist for each section the merchant needs. The isNeed* flags on
     * AuthSubmitMerchInfo decide which pictures are required, and isWxAuth is passed only to the
     * two contact-picture flags.
     */
    private fun checkImg(merchDetail: AuthSubmitMerchInfo, isWxAuth: Boolean): Boolean {
        // The contact front picture is checked before the back picture, so a merchant missing both
        // sees only the front-picture toast.
        if (merchDetail.isNeedContactIdPic(isWxAuth)) {
            if ((merchDetail.contactInfo?.contactFrontPicId.isNullOrEmpty())) {
                ToastUtils.toast("请选择联系人正面照片")
                return false
            }
            if ((merchDetail.contactInfo?.contactBackPicId.isNullOrEmpty())) {
                ToastUtils.toast("请选择联系人反面照片")
                return false
            }
        }
        if (merchDetail.isNeedContactLetterPic(isWxAuth)) {
            if (merchDetail.contactInfo?.businessAuthLetterPicId.isNullOrEmpty()) {
                ToastUtils.toast("请选择业务办理授权函照片")
                return false
            }
        }
        // Safe calls mean a missing storeInfo gives a null ID, which counts as empty and fails
        // whenever the store flag is set.
        if (merchDetail.isNeedStoreInfo) {
            if (merchDetail.storeInfo?.storeHeaderPicId.isNullOrEmpty()) {
                ToastUtils.toast("请选择门头照片")
                return false
            }
            if (merchDetail.storeInfo?.storeIndoorPicId.isNullOrEmpty()) {
                ToastUtils.toast("请选择营业场景照片")
                return false
            }
        }
        if (merchDetail.isNeedLicInfo) {
            if (merchDetail.businessLicenceInfo?.licencePicId.isNullOrEmpty()) {
                ToastUtils.toast("请选择营业执照照片")
                return false
            }
        }
        if (merchDetail.isNeedCertificateInfo) {
            if (merchDetail.certificateInfo?.certPicId.isNullOrEmpty()) {
                ToastUtils.toast("请选择登记证书照片")
                return false
            }
            // The company-proof picture is only checked when a certificate is needed and
            // isNeedCompanyPic is also set.
            if (merchDetail.isNeedCompanyPic) {
                if ((merchDetail.certificateInfo?.companyProvePicId.isNullOrEmpty())) {
                    ToastUtils.toast("请选择单位证明函照片")
                    return false
                }
            }
        }
        if (merchDetail.isNeedIdentifyImg) {
            if (merchDetail.identificationInfo?.identificationFrontPicId.isNullOrEmpty()) {
                ToastUtils.toast("请选择法人身份证正面照片")
                return false
            }
            if (merchDetail.identificationInfo?.identificationBackPicId.isNullOrEmpty()) {
                ToastUtils.toast("请选择法人身份证反面照片")
                return false
            }
        }
        return true
    }

    /**
     * Checks that the licence number is present and that LicenseUtils accepts it before looking at
     * the name, address and dates.
     */
    private fun checkLicInfo(info: AuthBusinessLicenceInfo?, isCheckBusiNameEnd: Boolean = false): Boolean {
        if (info == null)
            return false
        if (info.mercBusiCode.isNullOrEmpty()) {
            ToastUtils.toast("证件编号不能为空")
            return false
        }
        if (!LicenseUtils.isLicense(info.mercBusiCode)) {
            ToastUtils.toast("证件编号不对")
            return false
        }
        if (info.mercBusiName.isNullOrEmpty()) {
            ToastUtils.toast("工商注册名称不能为空")
            return false
        }
        // `?: false` makes a null name skip this rule, although the emptiness check above has
        // already rejected null.
        if (isCheckBusiNameEnd) {
            if (info.mercBusiName?.endsWith("公司") ?: false) {
                ToastUtils.toast("工商注册名称不能以”公司“结尾")
                return false
            }
        }
        if (info.mercBusiAddress.isNullOrEmpty()) {
            ToastUtils.toast("工商注册地址不能为空")
            return false
        }
        if (info.mercBusiAddress?.countHan()?:0 < 8) {
            ToastUtils.toast("工商注册地址长度需在8-50个中文之间")
            return false
        }
        if (info.mercBusiCodeStDt.isNullOrEmpty()) {
            ToastUtils.toast("证件开始日期不能为空")
            return false
        }
        if (info.mercBusiCodeExpDt.isNullOrEmpty()) {
            ToastUtils.toast("证件结束日期不能为空")
            return false
        }
        return true
    }

    /**
     * Store names are always checked for the company suffix, whatever the channel.
     */
    private fun checkStoreInfo(info: AuthStoreInfo?): Boolean {
        if (info == null)
            return false
        if (info.storeName.isNullOrEmpty()) {
            ToastUtils.toast("门店名称不能为空")
            return false
        }
        // For example, a store name that ends with the company suffix fails here, even when it
        // passes the emptiness check above.
        if (info.storeName?.endsWith("公司") ?: false) {
            ToastUtils.toast("门店名称不能以“公司”结尾")
            return false
        }
        if (info.storeTown.isNullOrEmpty()) {
            ToastUtils.toast("门店所属地不能为空")
            return false
        }
        if (info.storeAddress.isNullOrEmpty()) {
            ToastUtils.toast("门店详细地址不能为空")
            return false
        }
        if (info.storeAddress?.countHan()?:0 < 8) {
            ToastUtils.toast("门店地址长度需在8-50个中文之间")
            return false
        }
        return true
    }

    /**
     * Validation for authType 0, with the same branch layout as checkAliCommit but different flags
     * passed to the section checkers.
     */
    private fun checkWxCommit(merchDetail: AuthSubmitMerchInfo?): Boolean {
        if (merchDetail == null)
            return false
        return when (merchDetail.mercType) {
            AuthMrchType.TYPE_SMALL -> {
                checkContactInfo(merchDetail.contactInfo, true)
                        && checkStoreInfo(merchDetail.storeInfo)
                        && checkImg(merchDetail, true)
            }
            AuthMrchType.TYPE_COMPANY, AuthMrchType.TYPE_PERSON -> {
                // Here the contact ID-card dates are required only when the contact ID pictures
                // are required. checkLicInfo runs without the name-ending rule.
                checkContactInfo(merchDetail.contactInfo, merchDetail.isNeedContactIdPic(true))
                        && checkLicInfo(merchDetail.businessLicenceInfo)
                        && checkCryInfo(merchDetail.identificationInfo, (merchDetail.mercType == AuthMrchType.TYPE_COMPANY))
                        && checkImg(merchDetail, true)
            }
            AuthMrchType.TYPE_GOVERMENT, AuthMrchType.TYPE_OTHER -> {
                checkContactInfo(merchDetail.contactInfo, merchDetail.isNeedContactIdPic(true))
                        && checkCertificateInfo(merchDetail.certificateInfo)
                        && checkCryInfo(merchDetail.identificationInfo)
                        && checkImg(merchDetail, true)
            }
            else -> {
                false
            }
        }
    }

    /**
     * Any authType other than 0 or 1 fails validation silently, with no toast.
     */
    fun checkCommitValue(authType: Int, merchDetail: AuthSubmitMerchInfo?): Boolean {
        return when (authType) {
            0 -> checkWxCommit(merchDetail)
            1 -> checkAliCommit(merchDetail)
            else -> false
        }
    }

    /**
     * Overwrites the legal-person fields with the contact's name, ID card, dates and picture IDs
     * and URLs. It does nothing if either section is null.
     */
    private fun copyContactToCry(contactInfo: AuthMerchantContactInfo?, identificationInfo: AuthIdentificationInfo?) {
        if (contactInfo == null || identificationInfo == null)
            return
        identificationInfo.crpName = contactInfo.storeCntName
        identificationInfo.crpIdCard = contactInfo.storeCntIdCard
        identificationInfo.crpIdCardStDt = contactInfo.contactIdCardStDt
        identificationInfo.crpIdCardExpDt = contactInfo.contactIdCardExpDt
        identificationInfo.identificationFrontPicId = contactInfo.contactFrontPicId
        identificationInfo.identificationBackPicId = contactInfo.contactBackPicId
        identificationInfo.identificationBackPicUrl = contactInfo.contactBackPicUrl
        identificationInfo.identificationFrontPicUrl = contactInfo.contactFrontPicUrl
    }

    /**
     * Fetches the previously submitted application from the matching service. For an unknown
     * authType no request is made and onSuccess is never called.
     */
    fun getAuthCommitInfo(authType: Int, merchantNo: String, onSuccess: (detailParam: AuthSubmitMerchInfo) -> Unit) {
        when (authType) {
            0 -> {
                wxAuthService.queryAuthSubmitApply(merchantNo) {
                    onSuccess(it)
                }
            }
            1 -> {
                aliAuthService.queryAuthSubmitApply(merchantNo) {
                    onSuccess(it)
                }
            }
        }
    }

    /**
     * A null merchDetail still reaches the selected service as null, because only the pruning step
     * is skipped.
     */
    fun submitAuthMerchantInfo(authType: Int, merchantNo: String, merchDetail: AuthSubmitMerchInfo?, onSuccess: () -> Unit) {
        // The type-specific clearing below sets fields on this new object, so the caller's own
        // merchDetail keeps its section references.
        val merchDetailCopy = merchDetail?.let { AuthSubmitMerchInfo().also { copy -> CopyUtils.copyField(merchDetail, copy) } }
        // Drop the sections that do not apply to the merchant type before submitting
        if (merchDetailCopy != null) {
            // A merchant type outside these branches is submitted with every section it holds.
            when (merchDetailCopy.mercType) {
                AuthMrchType.TYPE_SMALL -> {
                    // Small merchants send the contact person as the legal person, so the contact
                    // data is copied into identificationInfo before submission.
                    copyContactToCry(merchDetailCopy.contactInfo, merchDetailCopy.identificationInfo)
                    merchDetailCopy.businessLicenceInfo = null
                    merchDetailCopy.certificateInfo = null
                }
                AuthMrchType.TYPE_PERSON, AuthMrchType.TYPE_COMPANY -> {
                    merchDetailCopy.certificateInfo = null
                    merchDetailCopy.storeInfo = null
                }
                AuthMrchType.TYPE_GOVERMENT, AuthMrchType.TYPE_OTHER -> {
                    merchDetailCopy.businessLicenceInfo = null
                    merchDetailCopy.storeInfo = null
                }
            }
        }
        // For an unknown authType nothing is sent and onSuccess is never called.
        when (authType) {
            0 -> wxAuthService.submitApplyWithDetail(merchantNo, merchDetailCopy) {
                onSuccess()
            }
            1 -> aliAuthService.submitApplyWithDetail(merchantNo, merchDetailCopy) {
                onSuccess()
            }
        }
    }
}
