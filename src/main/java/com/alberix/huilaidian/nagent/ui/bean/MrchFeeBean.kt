/*
 * Holds one merchant fee-rate template as mutable properties, each nullable and starting as null,
 * so an empty instance reports every bound, default and gear as absent. Rates are strings rather
 * than numbers, so anything comparing a rate against its bounds must parse them first. Most
 * payment kinds get a max and min pair, and many also get a default.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 商户费率模板列表
 */
class MrchFeeBean{
    var channelProtocol: String?=null//	渠道代码
    var mode: String?=null//	费率类型
    /**
     * Upper and lower bounds are set independently, and the class keeps no ordering between them.
     */
    var feeWxScanMax: String?=null//	WX-费率上限
    var feeWxScanMin: String?=null//	WX-费率下限
    var feeAliScanMax: String?=null//	ALI-费率上限
    var feeAliScanMin: String?=null//	ALI-费率下限
    var feeCreditMax: String?=null//	信用卡-费率上限
    var feeCreditMin: String?=null//	信用卡-费率下限
    var feeDebitMax: String?=null//	借记卡-费率上限
    var feeDebitMin: String?=null//	借记卡-费率下限
    var feeUnionScanNormalMax: String?=null//	银联普通-费率上限
    var feeUnionScanNormalMin: String?=null//	银联普通-费率下限
    var feeUnionScanFavourMax: String?=null//	银联优惠-费率上限
    var feeUnionScanFavourMin: String?=null//	银联优惠-费率下限
    /**
     * The gear fields are lists of strings rather than single values, so null and an empty list
     * are separate states.
     */
    var feeAliGear: List<String>?=null//	费率门档-ALI
    var feeCreditDft: String?=null//	信用卡-费率默认
    var feeDebitDft: String?=null//	借记卡-费率默认
    var feeUnionFellingScanNormalMaxDebit: String?=null//	云闪付-标准-借记卡费率上限
    var feeUnionFellingScanNormalMinDebit: String?=null//	云闪付-标准-借记卡费率下限
    var feeUnionFellingScanNormalDftDebit: String?=null//	云闪付-标准-借记卡费率默认
    var feeUnionScanNormalMaxDebit: String?=null//	银联普通二维码-标准-借记卡费率上限
    var feeUnionScanNormalMinDebit: String?=null//	银联普通二维码-标准-借记卡费率下限
    var feeUnionScanNormalDftDebit: String?=null//	银联普通二维码-标准-借记卡费率默认
    var feeWxGear: List<String>?=null//	费率门档-WX
    var feeYsfDebitGear: List<String>?=null//	费率门档-借记-云闪付
    var feeYsfCreditGear: List<String>?=null//	费率门档-贷记-云闪付
    var feeAliScanDft: String?=null//	支付宝一级-费率默认
    var feeWxScanDft: String?=null//	微信一级-费率默认
    var feeUnionScanFavourMinDebit: String?=null//	银联优惠二维码-优惠-借记卡费率下限
    var feeUnionScanFavourMaxDebit: String?=null//	银联优惠二维码-优惠-借记卡费率上限
    var feeCreditFavourMin: String?=null//	信用卡-优惠费率下限
    var feeCreditFavourMax: String?=null//	信用卡-优惠费率上限
    var feeUnionScanFavourDftDebit: String?=null//	银联优惠二维码-优惠-借记卡费率默认
    var feeDebitFavourMin: String?=null//	借记卡-优惠费率下限
    var feeDebitFavourMax: String?=null//	借记卡-优惠费率上限
    var feeUnionScanFavourDft: String?=null//	银联优惠-费率默认
    var feeUnionScanNormalDft: String?=null//	银联普通-费率默认
    var feeCreditFavourDft: String?=null//	信用卡-优惠费率默认
    var feeDebitFavourDft: String?=null//	借记卡-优惠费率默认
    /**
     * These three unlabelled fields follow the same max, min and default pattern as the labelled
     * groups.
     */
    var feeDebitFellingMax: String?=null
    var feeDebitFellingMin: String?=null
    var feeDebitFellingDft: String?=null
}
