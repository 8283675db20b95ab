/*
 * Maps each certificate type to a code string of the form CERTIFICATE_TYPE_nnnn and a display
 * name, and converts between them. getCodeByValue and getType both search by display name,
 * returning the code or the constant itself, while getNameByCode goes from code to name. Each
 * lookup scans values() in declaration order with exact string equality and returns null when
 * nothing matches, including for a null argument.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 证件类型
 */
enum class LicenseType(var code: String, var value: String) {
    TYPE_2388("CERTIFICATE_TYPE_2388", "事业单位法人证书"),
    TYPE_2389("CERTIFICATE_TYPE_2389", "统一社会信用代码证书"),
    TYPE_2390("CERTIFICATE_TYPE_2390", "有偿服务许可证（军队医院适用)"),
    TYPE_2391("CERTIFICATE_TYPE_2391", "医疗机构执业许可证（军队医院适用)"),
    TYPE_2392("CERTIFICATE_TYPE_2392", "企业营业执照（挂靠企业的党组织适用)"),
    TYPE_2393("CERTIFICATE_TYPE_2393", "组织机构代码证（政府机关适用)"),
    TYPE_2400("CERTIFICATE_TYPE_2400", "其他证书/批文/证明"),
    TYPE_2394("CERTIFICATE_TYPE_2394", "社会团体法人登记证书"),
    TYPE_2395("CERTIFICATE_TYPE_2395", "民办非企业单位登记证书"),
    TYPE_2396("CERTIFICATE_TYPE_2396", "基金会法人登记证书"),
    TYPE_2399("CERTIFICATE_TYPE_2399", "宗教活动场所登记证"),
    TYPE_2520("CERTIFICATE_TYPE_2520", "执业许可证/执业证"),
    TYPE_2521("CERTIFICATE_TYPE_2521", "基层群众性自治组织特别法人统一社会信用代码证"),
    TYPE_2522("CERTIFICATE_TYPE_2522", "农村集体经济组织登记证");


    companion object {
        fun getCodeByValue(value: String?): String? {
            for (item in values()) {
                if (value == item.value) {
                    return item.code
                }
            }
            return null
        }

        fun getNameByCode(code: String?): String? {
            for (item in values()) {
                if (code == item.code) {
                    return item.value
                }
            }
            return null
        }

        /**
         * Same name search as getCodeByValue, but returns the constant so a caller gets both code
         * and name from one match.
         */
        fun getType(value: String?): LicenseType? {
            for (item in values()) {
                if (value == item.value) {
                    return item
                }
            }
            return null
        }
    }

}
