/*
 * Holds configuration shared across the app: values read once from system properties at class
 * load, SharedPreferences key names used with AppConfig, signing key material, and URLs built from
 * the base URL. The derived URLs are fixed from BASEURL at initialisation, so changing the
 * nagent.server property later does not affect them. The nested types cover selection-page kinds
 * and status enums whose lookup functions turn a code into a display name, with a fallback for
 * unknown codes.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 常量：配置键、签名密钥与服务地址
 */
class Constants {
    companion object {
        /** 服务地址取自系统属性 nagent.server，缺省指向本机 */
        val BASEURL: String = System.getProperty("nagent.server") ?: "http://127.0.0.1:18080"

        /** Bugly 崩溃上报的应用 id，取自系统属性 bugly.appId */
        val BUGLY_APP_ID: String = System.getProperty("bugly.appId") ?: ""

        /** 平台代码，取自系统属性 nagent.platform：决定首页各标签（标准版 02，缺省；邮政版 05） */
        var PLATFORM_CODE: String = System.getProperty("nagent.platform") ?: PlatFormCode.STANDARD.code

        /** 固定MD5签名密钥（signType 01） */
        val MD5_KEY = "6E3A5F0C9B7D4E21A8C3F6B2D9E07A41"

        /** 解出会话密钥的3DES密钥 */
        val KEY_B = "3C5A7E9102B4D6F8A1C3E5079B2D4F6E8A0C2E4F6A8B0D1E"

        /** SHA1withRSA签名（signType 03）的应用私钥，PKCS#8 */
        val RSA_PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgMRYhJRBLVbdfeK42azkXoqpWH1Yup799EdRyYiHQjD2Bz2PegZSte36znWlV5LyhjqDTDARNPLz2ttiSuxEE0Qx3irBOu45669gMtRg/S1hq3RZTI1Hxa80qEv0/JaAl/lzUZVAQ68BETv6JmbjR9whPnaWfpjwolil9vlNO8bKRnIGvH7ClCEULCHbHB7f8tq11Rab8cg4nP3lxTDwZuxJsMsXCtR1InH2R0ZsfdRfQ2+vTgk09V3mDNMJ715SKWYO8shSHxngfS0bDPUBfc2JHmaNpMw8f9lbFkCeIzTJUiMRzeIq4JNsIwcONXE4llrgkPfL4k+Z8OZZ/B5dRiQ1iVWqAwFhALL8157GGZHJLIHk4L10UtNsisg0B/CXAAnasMZCRKxrWyHnCdof1ukFvWm6ic+5KOEiyCB0rLEsqwANqZokVEWQcpizQEezbDTNIAdyzrowPoTKIH4PlkRYv0HfHfDQeb2IPiqTRtk5i64gMRoGvv29VdrmjZD9lAnWZHyJCE5Vev6yina/1SB9VpsMoEU2VaPhmv64277kCsXxtL3ECbXSLwUUU5pkdUES4yQ38KLBzwk8vR013a/Q6f1hyZnWGc9kDtMvUkh8VWV6fl+KWNLDQLBobi60Yb7kUj8S3giqhfQio2oD592ODz/aMGiK9RxifeKxU+u1Q/aeoU2CcSFU6hOUostQuVZFWZtLkeXZzDQxmpPshhAjQde7Qc93tCNWx5ieu6xD0JYjGXSx4s2yP2kpN9jK7qadqSgVzFr0Rrf8QGz7fHV8RA0UjMS59moZM=="

        /** 会话密钥（signType 02）的保存键 */
        val KEY_BACK = "KEY_BACK"
        /**
         * Boolean login flag; NagentApp.goToLogin sets it to false.
         */
        val KEY_IS_LOGIN = "KEY_IS_LOGIN"

        /** 进件、修改后需刷新商户列表 */
        val KEY_IS_UPDATE_MERCH_LIST = "KEY_IS_UPDATE_MERCH_LIST"
        /** 进件后需刷新首页交易汇总 */
        val KEY_IS_UPDATE_TRADE_SUMMARY = "KEY_IS_UPDATE_TRADE_SUMMARY"
        /** 默认全部地域 */
        val KEY_IS_OPEN_ALL_AREA = "KEY_IS_OPEN_ALL_AREA"
        /** 可选地区编码列表（后接手机号） */
        val KEY_AREA_CODE_LIST = "KEY_AREA_CODE_LIST"
        /** 是否比对用户编号（后接手机号） */
        val KEY_IS_CHECK_USER_NO = "KEY_IS_CHECK_USER_NO"
        /** 必须比对用户编号（后接用户编号） */
        val KEY_IS_MUST_CHECK_USER_NO = "KEY_IS_MUST_CHECK_USER_NO"
        /** 可开通银行卡费率 */
        val KEY_IS_SUPPORT_BANK_CARD_FEE = "KEY_IS_SUPPORT_BANK_CARD_FEE"
        /** 已开通银行卡费率 */
        val KEY_IS_OPEN_BANK_CARD_FEE = "KEY_IS_OPEN_BANK_CARD_FEE"
        /** 银行卡费率 */
        val KEY_BANK_CARD_FEE = "KEY_BANK_CARD_FEE"
        /** 首页金额是否显示 */
        val KEY_IS_OPEN_EYE = "KEY_IS_OPEN_EYE"
        /** 校验规则（正则）：手机号、银行卡号、营业执照号、身份证号 */
        val KEY_REGULAR_PHONE = "KEY_REGULAR_PHONE"
        val KEY_REGULAR_BANK_CARD_NO = "KEY_REGULAR_BANK_CARD_NO"
        val KEY_REGULAR_LICENSE = "KEY_REGULAR_LICENSE"
        val KEY_REGULAR_ID = "KEY_REGULAR_ID"

        /** 默认全行，由参数下发更新 */
        var KEY_IS_OPEN_ALL_BANK = false
        /** 商户详情显示微信授权状态 */
        val KEY_IS_OPEN_WECHAT_AUTH = true

        /** 本地存储目录 */
        val APP_NAME = "nagent"
        val PATH_CACHE = "cache"
        val PATH_IMAGE = "image"
        /** 上传图片压缩上限（字节） */
        val IMG_MAX_SIZE = 500 * 1024

        /** 文件服务（上传） */
        val BASE_PHOTO_URL = "$BASEURL/"
        /** 商户图片、电子合同的下载地址前缀 */
        val BASE_MRCH_PHOTO = "$BASEURL/nagent-fds/"
        /** 服务协议、隐私政策、客服 */
        val URL_SERVICE = "$BASEURL/nagent-h5/service.html"
        val URL_SECERT = "$BASEURL/nagent-h5/secret.html"
        val URL_CUSTOMER_SERVICE = "$BASEURL/nagent-h5/customerService.html"
        /** 分享给商户的开卡、激活链接 */
        val OPEN_CARD_LINK = "$BASEURL/nagent-h5/openCard.html"
        val OPEN_CARD_ACTIVE_LINK = "$BASEURL/nagent-h5/openCardActive.html"
    }

    /** 选择页类型 */
    object SelectType {
        /**
         * Each type is a distinct string, so the types can be told apart by equality.
         */
        const val TYPE_BANK = "TYPE_BANK"
        const val TYPE_SUBBRANCH = "TYPE_SUBBRANCH"
        const val TYPE_OPERATOR = "TYPE_OPERATOR"
        const val TYPE_ORG = "TYPE_ORG"
        const val TYPE_CUSTOMER_MANAGER = "TYPE_CUSTOMER_MANAGER"
    }

    /** 调拨状态 */
    enum class AllotStatus(var code: String, var statusName: String) {
        /**
         * code is the value that is looked up, and statusName is the text returned for it.
         */
        DEALING("0", "待处理"),
        RECEIVE("1", "已接收"),
        REJECT("2", "已拒绝");

        companion object {
            /**
             * Scans the three values in order. An unknown code such as "9" returns 未知. This lookup
             * takes a non-null code, while the ERP lookups accept null and return empty text.
             */
            fun getNameByCode(code: String): String {
                for (status in values()) {
                    if (status.code == code) return status.statusName
                }
                // Fallback text for any code outside DEALING, RECEIVE and REJECT.
                return "未知"
            }
        }
    }

    /** erp控件开通状态 */
    enum class ErpOpenStatus(var code: String, var statusName: String) {
        /**
         * Here "0" is the not-opened state and "1" the opened one, the reverse of EquipBindStatus,
         * where "0" means bound.
         */
        FAIL("0", "未开通"),
        SUCCESS("1", "已开通");

        companion object {
            /**
             * Accepts null; a null or unmatched code returns an empty string.
             */
            fun getNameByCode(code: String?): String {
                for (status in values()) {
                    if (status.code == code) return status.statusName
                }
                return ""
            }
        }
    }

    /** 秘钥下载状态 */
    enum class ErpKeyStatus(var code: String, var statusName: String) {
        /**
         * Uses the same scheme as ErpOpenStatus: "0" means not downloaded and "1" means
         * downloaded.
         */
        FAIL("0", "未下载"),
        SUCCESS("1", "已下载");

        companion object {
            /**
             * For example, "1" gives 已下载 and null gives empty text.
             */
            fun getNameByCode(code: String?): String {
                for (status in values()) {
                    if (status.code == code) return status.statusName
                }
                return ""
            }
        }
    }

    /** 设备绑定状态 */
    enum class EquipBindStatus(var code: String, var value: String) {
        /**
         * Here "0" means bound and "1" means unbound.
         */
        BIND("0", "已绑定"),
        UNBIND("1", "未绑定");

        companion object {
            /**
             * Takes a non-null code and returns value rather than a statusName, with empty text
             * when nothing matches.
             */
            fun getValueByCode(code: String): String {
                for (status in values()) {
                    if (status.code == code) return status.value
                }
                return ""
            }
        }
    }
}
