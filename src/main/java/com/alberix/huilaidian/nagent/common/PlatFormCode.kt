/*
 * Defines the partner platform codes with display names, plus top-level checks that decide from a
 * platform code which steps or images merchant onboarding needs. Every check first treats a null
 * code as "02", the STANDARD code, and then compares it with the enum's codes, so callers may pass
 * an unset code.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 合作商渠道号
 */
enum class PlatFormCode(var code: String = "02", var value: String = "慧展业") {
    STANDARD("02", "慧展业"),//标准版
    EMS("05", "邮支付展业"),//邮政版
    HUI_LAI_DIAN("08", "惠来店直营版"),//惠来店直营版
    XING_YE("10", "慧展业兴业版"),//兴业银行
    HUA_TONG("11", "慧展业华通版");//华通版

    companion object {

        /**
         * Unmatched names return "00", a code no platform has.
         */
        fun getCodeByValue(value: String): String? {
            for (item in values()) {
                if (value == item.value) {
                    return item.code
                }
            }
            return "00"
        }

        fun getValeByCode(code: String): String? {
            for (item in values()) {
                if (code == item.code) {
                    return item.value
                }
            }
            return "未知"
        }
    }
}

/**
 * 不同平台获取参数注意工具类
 */
/**
 * 是否需要选择设备
 */
fun isNeedSelectDevice(platFormCode: String? = null): Boolean {
    // True for "05", "10" and "11"; "02", "08" and null give false.
    val platFormCode = platFormCode ?: "02"
    return platFormCode == PlatFormCode.EMS.code
            || platFormCode == PlatFormCode.XING_YE.code
            || platFormCode == PlatFormCode.HUA_TONG.code

}

/**
 * 小微商户进件 上传拿着营业执照照片
 */
fun isSmallIncomeNeedCryHandImg(platFormCode: String?): Boolean {
    // False only for "05" and "10"; "11", "08" and null give true.
    val platFormCode = platFormCode ?: "02"
    return !(platFormCode == PlatFormCode.EMS.code
            || platFormCode == PlatFormCode.XING_YE.code)
}

/**
 * 小微商户进件 上传门头照/店内环境照
 */
fun isSmallIncomeNeedStoreLogoImg(platFormCode: String?): Boolean {
    // Reduces to true for any code other than "02" and "08": "11" and an unknown "99" give true,
    // and null gives false.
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
    val platFormCode = platFormCode ?: "02"
    // Reduces to true only for "02" and "08", so null gives true; for every code this is the
    // opposite of isSmallIncomeNeedStoreLogoImg.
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
    val platFormCode = platFormCode ?: "02"
    return platFormCode == PlatFormCode.EMS.code
}

/**
 * 是否是回来电平台code  或者 标准版平台code
 */
fun isStandardPlatFormCode(platFormCode: String? = null): Boolean {
    // A call with no argument counts as "02" and so returns true.
    val platFormCode = platFormCode ?: "02"
    return platFormCode == PlatFormCode.STANDARD.code
            || platFormCode == PlatFormCode.HUI_LAI_DIAN.code

}
