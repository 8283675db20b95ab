/*
 * Holds a merchant's submission details, grouped into certificate, legal-person identity, licence,
 * contact and store parts. Its flags are derived from mercType, compared against the AuthMrchType
 * constants, and decide which sections and pictures apply. Some flags also compare the contact's
 * ID card with the legal person's. The WeChat-dependent checks take isWXAuth as a parameter
 * instead of storing it.
 */
package com.alberix.huilaidian.nagent.trans.auth

class AuthSubmitMerchInfo {
    /**
     * A null or unknown mercType matches no constant. In that case only isNeedIdentifyImg, plus
     * the ID-card comparisons, can still return true.
     */
    var mercType: String? = null

    /**
     * 证件信息
     */
    var certificateInfo: AuthCertificateInfo? = null

    /**
     * 法人身份信息
     */
    var identificationInfo: AuthIdentificationInfo? = null

    /**
     * 其他信息
     */
    var businessLicenceInfo: AuthBusinessLicenceInfo? = null

    /**
     * 联系信息
     */
    var contactInfo: AuthMerchantContactInfo? = null

    var storeInfo: AuthStoreInfo? = null

    /**
     * 是否显示身份证
     */
    val isNeedIdentifyImg: Boolean
        get() = AuthMrchType.TYPE_SMALL != mercType

    /**
     * 是否显示营业执照信息
     */
    val isNeedLicInfo: Boolean
        get() = AuthMrchType.TYPE_PERSON == mercType || AuthMrchType.TYPE_COMPANY == mercType

    /**
     * 是否显示门头门店信息
     */
    val isNeedStoreInfo: Boolean
        get() = AuthMrchType.TYPE_SMALL == mercType

    /**
     * Small merchants always need contact info. Other types need it only when the two ID cards
     * differ: "A" against "B" gives true, "A" against "A" gives false. When both cards are null,
     * null != null is false.
     */
    val isNeedContactInfo: Boolean
        get() = AuthMrchType.TYPE_SMALL == mercType || contactInfo?.storeCntIdCard != identificationInfo?.crpIdCard

    val isNeedCompanyPic: Boolean
        get() = AuthMrchType.TYPE_GOVERMENT == mercType

    val isNeedCertificateInfo: Boolean
        get() = AuthMrchType.TYPE_GOVERMENT == mercType || AuthMrchType.TYPE_OTHER == mercType

    /**
     * @param isWXAuth
     * 是否支持微信进件
     */
    fun isNeedContactIdPic(isWXAuth: Boolean): Boolean {
        // Small merchants always need the contact's ID picture. For any other type this returns
        // the same result as isNeedContactLetterPic.
        return AuthMrchType.TYPE_SMALL == mercType || isNeedContactLetterPic(isWXAuth)
    }

    /**
     * @param isWXAuth
     * 是否支持微信进件
     */
    fun isNeedContactLetterPic(isWXAuth: Boolean): Boolean {
        // This is always false when isWXAuth is false. Otherwise it is true for non-small types
        // whose contact ID card differs from the legal person's.
        return isWXAuth && AuthMrchType.TYPE_SMALL != mercType && contactInfo?.storeCntIdCard != identificationInfo?.crpIdCard
    }

    /**
     * @param isWXAuth
     * 是否支持微信进件
     */
    fun isCheckIdentifyAddress(isWXAuth: Boolean): Boolean {
        return isWXAuth && AuthMrchType.TYPE_COMPANY == mercType
    }
}
