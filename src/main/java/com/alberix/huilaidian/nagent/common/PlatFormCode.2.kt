package com.alberix.huilaidian.nagent.common

/**
 * 不同平台获取参数注意工具类
 */
/**
 * 是否需要选择设备
 */
fun isNeedSelectDevice(platFormCode: String? = null): Boolean {
    // A null code is treated as "02", so callers that pass nothing get that platform's answer.
    val platFormCode = platFormCode ?: "02"
    return platFormCode == PlatFormCode.EMS.code
            || platFormCode == PlatFormCode.XING_YE.code
            || platFormCode == PlatFormCode.HUA_TONG.code

}

/**
 * 小微商户进件 上传拿着营业执照照片
 */
fun isSmallIncomeNeedCryHandImg(platFormCode: String?): Boolean {
    // Null falls back to "02"; the result is true for every platform except EMS and XING_YE.
    val platFormCode = platFormCode ?: "02"
    return !(platFormCode == PlatFormCode.EMS.code
            || platFormCode == PlatFormCode.XING_YE.code)
}

/**
 * 小微商户进件 上传门头照/店内环境照
 */
fun isSmallIncomeNeedStoreLogoImg(platFormCode: String?): Boolean {
    // The last clause is true for any code other than STANDARD and HUI_LAI_DIAN, so the EMS,
    // XING_YE and HUA_TONG checks add nothing to the result.
    val platFormCode = platFormCode ?: "02"
    return platFormCode == PlatFormCode.EMS.code
            || platFormCode == PlatFormCode.XING_YE.code
            || platFormCode == PlatFormCode.HUA_TONG.code
            || (platFormCode != PlatFormCode.STANDARD.code
            && platFormCode != PlatFormCode.HUI_LAI_DIAN.code)
}

/**
 * 小微商户进件 上传门头照
 */
fun isSmallIncomeNeedStoreWithCryImg(platFormCode: String?): Boolean {
    // True only for STANDARD or HUI_LAI_DIAN; the negated clause never changes the result.
    val platFormCode = platFormCode ?: "02"
    return (!(platFormCode == PlatFormCode.EMS.code
            || platFormCode == PlatFormCode.XING_YE.code
            || platFormCode == PlatFormCode.HUA_TONG.code)
            && (platFormCode == PlatFormCode.STANDARD.code
            || platFormCode == PlatFormCode.HUI_LAI_DIAN.code))
}


/**
 * 是否是 EMS 平台Code
 */
fun isEMSPlatFormCode(platFormCode: String?): Boolean {
    // Null falls back to "02", so a null code matches EMS only if EMS uses "02".
    val platFormCode = platFormCode ?: "02"
    return platFormCode == PlatFormCode.EMS.code
}

/**
 * 是否是回来电平台code  或者 标准版平台code
 */
fun isStandardPlatFormCode(platFormCode: String? = null): Boolean {
    // Null is treated as "02", so a missing code counts as standard only if one of these codes is
    // "02".
    val platFormCode = platFormCode ?: "02"
    return platFormCode == PlatFormCode.STANDARD.code
            || platFormCode == PlatFormCode.HUI_LAI_DIAN.code

}
